/*
 * Reads assets/data/<url>.txt as UTF-8 text in a single read into a buffer sized by available().
 * It returns null on any exception, and the stream is always closed.
 */
package com.dorrofen.arya.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class ReadAssets {
	public String readAssetsData(Context context,String url){
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open("data/"+url+".txt");
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);
			String json = new String(b,"UTF-8");
			return json;			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
