package com.mirotro.h5pay;

public class Spliced {
	
	public static String InitHttp(String channel,float money,
			int amount) {
		String p = "channel=" + channel + "&money=" + money
				+ "&propCount=" + amount;
		return p;
	}

}
