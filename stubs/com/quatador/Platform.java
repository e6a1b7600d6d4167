package com.quatador;

import com.quatador.notifier.ExitNotifier;
import com.quatador.notifier.InitNotifier;
import com.quatador.notifier.LoginNotifier;
import com.quatador.notifier.LogoutNotifier;
import com.quatador.notifier.PayNotifier;
import com.quatador.notifier.SwitchAccountNotifier;

/**
 * Stand-in for the channel SDK's Platform: keeps the notifiers that the game sets and its
 * orientation. There is no channel exit dialog here.
 */
public class Platform {
	private static final Platform instance = new Platform();
	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private SwitchAccountNotifier switchAccountNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;
	private boolean landScape;

	public static Platform getInstance() { return instance; }

	public void setIsLandScape(boolean landScape) { this.landScape = landScape; }
	public boolean isShowExitDialog() { return false; }

	public InitNotifier getInitNotifier() { return initNotifier; }
	public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
	public LoginNotifier getLoginNotifier() { return loginNotifier; }
	public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
	public LogoutNotifier getLogoutNotifier() { return logoutNotifier; }
	public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
	public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }
	public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }
	public PayNotifier getPayNotifier() { return payNotifier; }
	public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
	public ExitNotifier getExitNotifier() { return exitNotifier; }
	public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }
}
