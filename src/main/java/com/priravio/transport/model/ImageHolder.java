/*
 * Lazily created single instance holding one Drawable, letting screens pass an image through it
 * without serializing it.
 */
package com.priravio.transport.model;

import android.graphics.drawable.Drawable;

public class ImageHolder {
	private static ImageHolder holder = null;
	private ImageHolder(){}
	public static ImageHolder getInstance(){
		if(holder == null){
			holder = new ImageHolder();
		}
		return holder;
	}
	
	private Drawable image;
	
	public void setImage(Drawable image){
		this.image = image;
	}
	
	public Drawable getImage(){
		return this.image;
	}
}
