package com.talnora.os.control;

/** Part of the Facebook sign-in stand-in: the user of the last Facebook login, null before one. */
public class FacebookUPlug {

	private static final FacebookUPlug INSTANCE = new FacebookUPlug();
	private User user;

	public static FacebookUPlug instance() {
		return INSTANCE;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public static class User {

		private final String id;

		public User(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
