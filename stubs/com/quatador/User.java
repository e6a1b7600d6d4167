package com.quatador;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quatador.entity.GameRoleInfo;
import com.quatador.entity.UserInfo;
import com.quatador.utility.DeviceIdHelper;

import java.util.UUID;

/**
 * Stand-in for the channel SDK's user service. The channel's sign-in service is not here, so a
 * login signs in a local guest account on this device.
 */
public class User {
	private static final User instance = new User();
	private UserInfo userInfo;
	private GameRoleInfo gameRoleInfo;

	public static User getInstance() { return instance; }

	public void login(Activity activity) {
		Platform.getInstance().getLoginNotifier().onSuccess(signInGuest(activity));
	}

	/** Signs in a guest with this device's ID and a fresh channel token; the account switch uses it too. */
	public UserInfo signInGuest(Context context) {
		UserInfo user = new UserInfo();
		user.setUID(DeviceIdHelper.getInstance(context).getDeviceId());
		user.setUserName("guest");
		user.setChannelToken(UUID.randomUUID().toString());
		userInfo = user;
		return user;
	}

	public void logout(Activity activity) {
		userInfo = null;
		Platform.getInstance().getLogoutNotifier().onSuccess();
	}

	public UserInfo getUserInfo() { return userInfo; }

	public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
		gameRoleInfo = role;
		Log.d("quick", (isCreate ? "role created: " : "role uploaded: ") + role.getGameRoleName() + " party " + role.getPartyId());
	}
}
