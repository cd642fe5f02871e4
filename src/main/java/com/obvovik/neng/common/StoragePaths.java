/*
 * Fixed local folder paths under a root named Neng, appended to the storage path from
 * StorageUtils. They are computed once, when the class loads.
 */
package com.obvovik.neng.common;

import com.obvovik.neng.utils.StorageUtils;

import java.io.File;

//本地存储的文件夹路径
public class StoragePaths {

    public static final String rootDir = StorageUtils.getStoragePath() + "Neng";
    public static final String dataDir = rootDir + File.separator + ".data";
    public static final String imageDir = rootDir + File.separator + "images";
    public static final String topicDir = rootDir + File.separator + "topic" + File.separator + "topic";

}
