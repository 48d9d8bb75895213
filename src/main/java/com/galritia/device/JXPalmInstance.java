package com.galritia.device;

/**
 * Static JNI wrapper; the Java helpers share static scratch buffers with the native calls.
 */
public class JXPalmInstance {
	static {
		System.loadLibrary("PalmDevice");
	}

	private static int[] palmRect;
	private static int[] quality;
	private static byte[] rawTemplate;
	private static byte[] verTemplate;
	public static final int WIDTH = 480;		// 图像宽度
	public static final int HEIGHT = 640;		// 图像高度
	/**
	 * Sizes of the scratch buffers the native extract writes into: 102400 for the raw template,
	 * 40960 for the verify template.
	 */
	public static final int PV_RAW_FEAT_SIZE = 102400;
	public static final int	PV_VER_FEAT_SIZE = 40960;
	public static final int PV_REG_FEAT_SIZE = 10240;

	static {
		rawTemplate = new byte[PV_RAW_FEAT_SIZE];
		verTemplate = new byte[PV_VER_FEAT_SIZE];
		quality = new int[1];
		palmRect = new int[8];
	}

	public static synchronized int setPalmParameter(int paramId, byte[] param, int[] paramSize) {
		int ret = -1;
		// 避免设备采集状态下的设置调用
		ret = setParameter(paramId, param, paramSize);
		return ret;
	}

	public static synchronized int getDistance() {
		int ret = -1;
		// 避免设备采集状态下的设置调用
		ret = getPalmDistance();
		return ret;
	}

	public static synchronized int captureImage(byte[] img) {
		int ret = -1;
        // 避免设备采集状态下的设置调用
		ret = capture(img);
		return ret;
	}

	/**
	 * Synchronized because the static scratch buffers are shared. With featType 0 the result also
	 * carries the pre-registration template, copied before a second type-1 extract overwrites the
	 * scratch buffers. verTemplate then comes from that second call, whose return code is not
	 * checked.
	 */
	public static synchronized JXPalmExtractResult extract(byte[] img, int featType) {
		JXPalmExtractResult epr = new JXPalmExtractResult();
        epr.result = extract(img, featType, rawTemplate, verTemplate, quality, palmRect);
        if(epr.result != 0) {
        	return epr;
        }
    	// Output arrays are copied so the caller never holds the shared scratch buffers.
    	epr.templateQuality = quality[0];
    	epr.rect = new int[8];
    	System.arraycopy(palmRect, 0, epr.rect, 0, 8);
    	epr.verTemplate = new byte[PV_VER_FEAT_SIZE];

    	if(featType == 0) {
    		epr.preRegTemplate = new byte[PV_RAW_FEAT_SIZE];
        	//预注册模板，废弃注册V模板
			System.arraycopy(rawTemplate, 0, epr.preRegTemplate, 0, PV_RAW_FEAT_SIZE);
			epr.result = extract(img, 1, rawTemplate, verTemplate, quality, palmRect);
    	}
        System.arraycopy(verTemplate, 0, epr.verTemplate, 0, PV_VER_FEAT_SIZE);
		return epr;
	}

	/**
	 * Synchronized with extract, as both write the shared quality and palmRect buffers.
	 */
	public static synchronized JXPalmExtractResult getROI(byte[] img) {
		JXPalmExtractResult epr = new JXPalmExtractResult();
        epr.result = getROI(img, quality, palmRect);
        if(epr.result != 0) {
        	return epr;
        }
        epr.imageQuality = quality[0];
    	epr.rect = new int[8];
    	System.arraycopy(palmRect, 0, epr.rect, 0, 8);
		return epr;
	}

	/**
	 * rect is copied from whatever the last getROI or extract call left in palmRect.
	 */
	public static synchronized JXPalmExtractResult extractFromROI(int imageQuality) {
		JXPalmExtractResult epr = new JXPalmExtractResult();
        epr.result = extractFromROI(verTemplate, imageQuality);
        if(epr.result != 0) {
        	return epr;
        }
        epr.imageQuality = imageQuality;
    	epr.rect = new int[8];
    	System.arraycopy(palmRect, 0, epr.rect, 0, 8);
    	
    	epr.verTemplate = new byte[PV_VER_FEAT_SIZE];
        System.arraycopy(verTemplate, 0, epr.verTemplate, 0, PV_VER_FEAT_SIZE);
		return epr;
	}

	/*
	 * 
	 * 以下是扩展方法
	 * */
	
	public static byte[] capture() {
		// Allocates one full frame, 480*640 = 307200 bytes; returns null on any nonzero native
		// result.
		byte[] image = new byte[WIDTH*HEIGHT];
		int result = capture(image);
		if(0 == result) return image;
		return null;
	}
	
    /**
     * 初始化算法
     * @return
     */
    public native static int init();

    /**
     * 注销算法
     * @return
     */
    public native static int deInit();
    
    /**
     * 设置参数
     * @param paramId
     * @param param
     * @param paramSize
     * @return
     */
	private native static int setParameter(int paramId, byte[] param, int[] paramSize);
	
    /**
     * 获取拍掌距离
     * @return
     */
	private native static int getPalmDistance();
	
    /**
     * 采集图像
     * @param img
     * @return
     */
	private native static int capture(byte[] img);

	/**
	 * 注册时采集
	 * @param img 		图像
	 * @param maxNum 	模板个数
	 * @param preTempl  预注册特征
	 * @param verTempl 	验证特征
	 * @param imgQual   图像质量
	 * @param rect      掌心框(x0, y0, x1, y1, x2, y2, x3, y3)
	 * @return
	 */
	public native static int captureAndTemplate(byte[] img, int maxNum, byte[] preTempl, byte[] verTempl, int[] imgQual, int[] rect);
	
	/**
	 * 提取掌静脉特征 ( 预注册特征、验证特征)：先预注册，在注册
	 * @param img 		图像
	 * @param maxNum 	模板个数 0预注册， 1注册
	 * @param preTempl  预注册特征
	 * @param verTempl 	验证特征
	 * @param imgQual   图像质量
	 * @param rect      掌心框(x0, y0, x1, y1, x2, y2, x3, y3)
	 * @return
	 */
    public native static int extract(byte[] img, int maxNum, byte[] preTempl, byte[] verTempl, int[] imgQual, int[] rect);
    
    /**
     * 合并模板
     * @param templates
     * @param num
     * @param tempalte
     * @return
     */
    public native static int mergeTemplates(byte[] templates, int num, byte[] tempalte);

    /**
     * 验证掌静脉特征
     * @param verTempl1    验证特征
     * @param verTempl2    验证特征
     * @param verScore     验证得分
     * @return
     */
    public native static int verify(byte[] verTempl1, byte[] verTempl2, int[] verScore);

    /**
     * 旋转掌静脉预处理图像
     * @param src          预处理图像
     * @param dst          预处理图像
     * @return
     */
    public native static int rotate(byte[] src, byte[] dst);
   	
    /**
     * 获取掌静脉感兴趣区域
     * @param img   原图
     * @param quality  图像质量
     * @param rect     掌心位置，x0, y0, x1, y1, x2, y2, x3, y3坐标点
     * @return
     */
	public native static int getROI(byte[] img, int[] quality, int[] rect);
    
    /**
     * 从兴趣区域提取掌纹特征
     * @param preTemplate   输出特征
     * @param tempQual      图像质量
     * @return
     */
	public native static int extractFromROI(byte[] preTemplate, int tempQual);
	
    
    //获取库版本号
    public native static String getVersion();

    /**
     * 添加注册，id需唯一
     * @param palmId   注册ID，保证唯一
     * @param preTemplate       预注册模板
     * @return int
     */
    public native static int addPalm(String palmId, byte[] preTemplate);
    
    /**
     * 删除注册
     * @param palmId 注册ID
     * @return
     */
    public native static int delPalm(String palmId);
      
    /**
     * 清空所有注册
     * @return
     */
    public native static int clearPalms();
    
    /**
     * 获取已经注册个数
     * @return
     */
    public native static int palmCount();
          
    /**
     * 遍历验证
     * @param preTemplate   预注册模板
     * @param palmIds    	验证特征
     * @return
     */
    public native static int match(byte[] preTemplate,String[] palmIds);
    
    /**
     * 指定区间遍历验证
     * @param preTemplate 预注册模板
     * @param palmIds    	验证特征
     * @param start 		起始位置
     * @param length 		长度	
     * @return
     */
    public native static int sliceMatch(byte[] preTemplate, String[] palmIds, int start, int length);
    
    /**
     * 快速验证
     * @param preTemplate 预注册模板
     * @param palmIds    	验证特征
     * @return
     */
    public native static int fastMatch(byte[] preTemplate, String[] palmIds);
    
}
