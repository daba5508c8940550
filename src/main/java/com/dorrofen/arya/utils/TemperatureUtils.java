/*
 * Converts between Celsius and Fahrenheit, truncating toward zero: 37.5°C gives 99.5, returned as
 * 99; 0°F gives -17.
 */
package com.dorrofen.arya.utils;

public class TemperatureUtils {
	//摄氏度—华氏度 F=C×9/5+32
	public static int C2W(float temperatureC){
		int temperatureF =  (int)(temperatureC*9/5+32 );
		return  temperatureF;
	}

	//华氏度—摄氏度 C=（F-32）×5/9
	public static  int W2C(float temperatureF){
		int temperatureC = (int)((temperatureF-32)*5/9);
		return  temperatureC;
	}
}
