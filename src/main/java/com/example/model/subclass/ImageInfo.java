package com.example.model.subclass;

/**
 * 图片信息（EditDataActivity 的信息列表）
 */
public class ImageInfo {
}
