package com.mirotro.h5pay;

public interface Callback {
	public abstract void getResult(String result);
}
