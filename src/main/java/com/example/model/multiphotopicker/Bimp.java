/*
 * Keeps the picked image paths in one static list shared by the picker screens.
 */
package com.example.model.multiphotopicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的路径，最多9张
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
