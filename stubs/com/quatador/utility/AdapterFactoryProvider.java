package com.quatador.utility;

import com.quatador.apiadapter.ChannelAdapter;
import com.quatador.apiadapter.IAdapterFactory;

/** Stand-in for the channel SDK's adapter lookup: hands out the one stand-in channel adapter. */
public class AdapterFactoryProvider {
	private static final IAdapterFactory factory = new ChannelAdapter();

	public static IAdapterFactory getFactory() { return factory; }
}
