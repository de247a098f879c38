/*
 * Binder that only holds a reference to its owning KeyguardService.
 */
package com.mm.mmlocker.service;

import android.os.Binder;

public class KeyguardBinder extends Binder{

	final KeyguardService service;
	
	public KeyguardBinder(KeyguardService parent){
		this.service = parent;
	}
}
