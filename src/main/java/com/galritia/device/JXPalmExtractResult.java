/*
 * Plain result holder: a status code plus a rectangle, qualities and template copies, filled only
 * on success.
 */
package com.galritia.device;

public class JXPalmExtractResult {
    /**
     * 执行命令返回码
     * 0      成功
     */
    public int result = 0;
    public int[]    rect   = null;
    public int      imageQuality = 0;
    public int      templateQuality = 0;
    public byte[]   preRegTemplate = null;
    public byte[]   verTemplate = null;

}
