package com.quatador.entity;

/** Stand-in for the channel SDK's signed-in user. */
public class UserInfo {
	private String uid;
	private String userName;
	private String channelToken;

	public String getUID() { return uid; }
	public void setUID(String uid) { this.uid = uid; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getChannelToken() { return channelToken; }
	public void setChannelToken(String channelToken) { this.channelToken = channelToken; }
}
