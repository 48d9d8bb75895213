/*
 * Singleton front end that starts card detection through a CardReader and, when a card is found,
 * sends the transaction to one payment kernel. Inserted cards and contactless cards reporting the
 * CUP kernel go to EmvKernelApi, and Visa, Amex and Master contactless cards go to PayWaveApi,
 * AmexPayApi or PassPayKernelApi. setContext must run before setOnPBOCListener, because it creates
 * the kernel objects the listener is passed to. starTransfer records the type and amounts that
 * reStarTransfer reuses. The static option flags and log path are shared by every caller, and the
 * path also locates the properties file holding the transaction sequence number.
 */
package com.lorreria.pos.emvkernel;

import android.content.Context;
import android.content.Intent;

import com.lorreria.pos.emvkernel.define.OutputPiccDetectInfo;
import com.lorreria.pos.emvkernel.pboc.CardReader;
import com.lorreria.pos.emvkernel.pboc.KernelType;
import com.lorreria.pos.emvkernel.pboc.OnCheckCardListener;
import com.lorreria.pos.emvkernel.pboc.OnPBOCListener;
import com.lorreria.pos.emvkernel.pboc.TransType;
import com.lorreria.pos.emvkernel.utils.LogEmvUtil;
import com.lorreria.pos.emvkernel.utils.PropertiesUtils;
import com.lorreria.pos.emvkernel.utils.Timestamp;

public class PbocService {

	private Context context;
	/**
	 * Each detect call on this reader reports back through an OnCheckCardListener, and its begin
	 * time and timeout also drive getRemainTime.
	 */
	CardReader cardReader = new CardReader();
	private static PbocService pbocService = new PbocService();
	/**
	 * Static, so the listener set once is used by every detection callback; setOnPBOCListener also
	 * forwards it to the kernel classes.
	 */
	private static OnPBOCListener onPBOCListener;

	/**
	 * Option flags are kept statically and read through static accessors, so they hold across all
	 * uses of the singleton until changed.
	 */
	private static boolean isForcePin = false;
	private static boolean canAmountZero = false;
	private static boolean isPBOCForceOnline = false;
	private static boolean isQPBOCForceOnline = false;
	private static boolean isForceAAC = false;
	/**
	 * Directory for the transaction sequence properties file; it stays empty until setLogPath or
	 * setContext runs, and setContext replaces any value set earlier.
	 */
	private static String LogPath = "";
	/**
	 * Returns the shared instance created when the class loads; the null check creates one only if
	 * the field is empty.
	 */
	public static PbocService getInstance() {
		if (pbocService == null) {
			pbocService = new PbocService();
		}
		return pbocService;
	}
	
	public void setLogPath(String path){
		LogPath = path;
	}
	/**
	 * Kernel chosen for the last card found, set in the detection callbacks before that kernel is
	 * started.
	 */
	private KernelType kernelType;
	public KernelType getKernelType() {
		return kernelType;
	}
	
	/**
	 * These are created in setContext and are null before it, which is why the contactless
	 * branches check them before use.
	 */
	PassPayKernelApi passPayKernelApi;
	PayWaveApi payWaveKernelApi;
	AmexPayApi amexPayApi ;

	PbocService() {
	}

	/**
	 * Creates each kernel object only once, so repeated calls keep the existing ones, and points
	 * LogPath at emvLog under the app's files directory.
	 */
	public void setContext(Context context) {
		this.context = context;
		if (passPayKernelApi == null)
			passPayKernelApi = new PassPayKernelApi(context);
		if (payWaveKernelApi == null) {
			payWaveKernelApi = new PayWaveApi();
		}
		if (amexPayApi == null) {
			amexPayApi = new AmexPayApi();
		}
		LogPath = context.getFilesDir().getPath()+ "/emvLog/";
	}

	public CardReader getCardReader() {
		return cardReader;
	}

	/**
	 * Must follow setContext, because passPayKernelApi is called directly here and is null until
	 * then. The listener is stored and passed to all four kernels so their results reach the same
	 * receiver.
	 */
	public void setOnPBOCListener(OnPBOCListener onPBOCListener) {
		PbocService.onPBOCListener = onPBOCListener;
		EmvKernelApi.setOnPBOCListener(onPBOCListener);
		passPayKernelApi.setOnPBOCListener(onPBOCListener);
		PayWaveApi.setOnPBOCListener(onPBOCListener);
		AmexPayApi.setOnPBOCListener(onPBOCListener);
	}

	/**
	 * Chooses which interfaces the next detect watches and its timeout, taking effect on the next
	 * starTransfer or reStarTransfer.
	 */
	public void setNeedCheckCardType(boolean isChecMagCard, boolean isChecICCard, boolean isChecPICCard,
			int timeout) {
		
		cardReader.setIfIccCard(isChecICCard);
		cardReader.setIfPiccCard(isChecPICCard);
		cardReader.setIfMagCard(isChecMagCard);
		cardReader.setTimeout(timeout);
	}
	
	public static boolean isIsForceAAC() {
		return isForceAAC;
	}

	public static void setIsForceAAC(boolean isForceAAC) {
		PbocService.isForceAAC = isForceAAC;
	}

	public static void setIsForcePin(boolean isForcePin) {
		PbocService.isForcePin = isForcePin;
	}

	public static boolean isIsForcePin() {
		return isForcePin;
	}

	public static boolean isIsPBOCForceOnline() {
		return isPBOCForceOnline;
	}

	public static void setIsPBOCForceOnline(boolean isPBOCForceOnline) {
		PbocService.isPBOCForceOnline = isPBOCForceOnline;
	}

	public static boolean isIsQPBOCForceOnline() {
		return isQPBOCForceOnline;
	}

	public static void setIsQPBOCForceOnline(boolean isQPBOCForceOnline) {
		PbocService.isQPBOCForceOnline = isQPBOCForceOnline;
	}

	public static void setCanAmountZero(boolean canAmountZero) {
		PbocService.canAmountZero = canAmountZero;
	}

	public void setTimeout(int timeout) {
		cardReader.setTimeout(timeout);
	}
	
	/**
	 * Stored with lastAmount and lastOtherAmount by starTransfer so reStarTransfer can start
	 * detection again for the same transaction.
	 */
	private TransType lastTransType;
	public TransType getLastTransType() {
		return lastTransType;
	}

	private String lastAmount;
	private String lastOtherAmount;
	/**
	 * Returns the milliseconds left for detection. The reader timeout is treated as seconds, since
	 * elapsed time is divided by 1000 before the subtraction. A remainder from 0 to 59 seconds is
	 * reported as 60000 and a negative one as 0. Example: with a timeout of 90, 25,000 ms elapsed
	 * gives 65 s left, so 65000; after 50 s it gives 40 s left, so 60000; after 100 s it returns
	 * 0.
	 */
	public long getRemainTime(){
		
		long time;
		long elapsed = System.currentTimeMillis() - cardReader.getBeginTime();
		elapsed =elapsed/1000;
		LogEmvUtil.d(getClass(), "getRemainTime..startTime:"+elapsed);
		
		int remainSeconds = (int) (cardReader.getTimeout() - elapsed);
	
		if(remainSeconds>=60){
			// The product is computed as an int and then widened to long.
			time = remainSeconds*1000;
			LogEmvUtil.d(getClass(), "getRemainTime:"+time);
			return time;
		}else if(remainSeconds>=0){
			LogEmvUtil.d(getClass(), "getRemainTime:"+61000);
			return 60000;
		}
		
		LogEmvUtil.d(getClass(), "getRemainTime:"+0);
		return 0;
		
	}
	/**
	 * Stops and restarts detection for the transaction recorded by starTransfer, which must have
	 * run first because lastTransType is dereferenced when a card is found. Unlike starTransfer,
	 * it does not release the kernels. The begin time is saved before detect and written back
	 * afterwards, so getRemainTime keeps measuring from the earlier start.
	 */
	public void reStarTransfer() {
		cardReader.stopDetect();
		cardReader.lastBeginTime = cardReader.getBeginTime();
		cardReader.detect(new OnCheckCardListener() {

			@Override
			public void onStop() {

			}

			@Override
			public void onStartThread(Thread thread) {
				// The detection thread is handed to EmvKernelApi, PayWaveApi and AmexPayApi.
				EmvKernelApi.setRunThread(thread);
				PayWaveApi.setRunThread(thread);
				AmexPayApi.setRunThread(thread);
			}

			@Override
			public void onFindingCard(int cardType, Intent intent) {
				LogEmvUtil.d(getClass(), "reStarTransfer onFindingCard");
				// The timestamp is taken once per card found and passed to whichever kernel is
				// started.
				String time = Timestamp.GetTimesTamp();
				if(onPBOCListener != null){
					try {
						onPBOCListener.onFindingCard(cardType, intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The card type is given to the three kernels before any of them is started.
				EmvKernelApi.getInstance().setCardType(cardType);
				PayWaveApi.getInstance().setCardType(cardType);
				AmexPayApi.getInstance().setCardType(cardType);
				// 1: contact card, 16: contactless card
				if (cardType == CardReader.INSERT) {
					// TT_IC_PAN only reads card info, as in starTransfer.
					if (lastTransType == TransType.TT_IC_PAN) {
						EmvKernelApi.getInstance().getCardInfo(0);
						return;
					}
					kernelType = KernelType.cup_kernel;
					EmvKernelApi.getInstance().startEmvProcess(lastTransType.ordinal(), 1,
							lastAmount, lastOtherAmount, cardType, time);

				} else if (cardType == CardReader.PICC) {
					// The intent carries the contactless detection result: its RID is reported
					// first, then its kernel name selects the branch.
					OutputPiccDetectInfo outputPiccDetectInfo = new OutputPiccDetectInfo(intent);
					LogEmvUtil.e("pbocService", "find card picc type, card type = "+outputPiccDetectInfo.getCardType()+" kernel type = "+outputPiccDetectInfo.getEmvKernel());
					try {
						onPBOCListener.onFindSelectAid(outputPiccDetectInfo.getEmvRID());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Kernel names are tested in the order Visa, Amex, Master, CUP, each with the
					// literal's endsWith, so a branch matches when the reported name equals the
					// literal or is a trailing part of it.
					if("VIS_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
						kernelType = KernelType.visa_kernel;
						try {
							onPBOCListener.onContactlessCardType(kernelType.ordinal());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (payWaveKernelApi != null) {
								payWaveKernelApi.startPaywaveTrans(lastTransType.ordinal(),
										1, lastAmount,
										lastOtherAmount, cardType, time);
						} 
					}else if("AMEX_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
						kernelType = KernelType.amex_kernel;
						try {
							onPBOCListener.onContactlessCardType(kernelType.ordinal());
						} catch (Exception e) {
							e.printStackTrace();
						} 
						if (amexPayApi != null) {
								amexPayApi.startAmexTrans(lastTransType.ordinal(),
									1, lastAmount,
									lastOtherAmount, cardType, time);
						}
					}else if("MASTER_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
						kernelType = KernelType.master_kernel;
						try {
							onPBOCListener.onContactlessCardType(kernelType.ordinal());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (passPayKernelApi != null) {
								// Of the contactless kernels, only the Master kernel also receives
								// the RID.
								passPayKernelApi.startTransfer(lastTransType.ordinal(), 1, lastAmount, lastOtherAmount, cardType, time, outputPiccDetectInfo.getEmvRID());
						} else {
							LogEmvUtil.e("pbocService", "passPayKernelApi not init");
						}
					}else if("CUP_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
						kernelType = KernelType.cup_kernel;
						try {
							onPBOCListener.onContactlessCardType(kernelType.ordinal());
						} catch (Exception e) {
							e.printStackTrace();
						}
						EmvKernelApi.getInstance().startEmvProcess(lastTransType.ordinal(), 1,
								lastAmount, lastOtherAmount, cardType, time);
					}else{
						try {
							// When no kernel name matches, the transaction ends with result -214
							// and no kernel is started.
							onPBOCListener.onTransactionResult(-214, new Intent());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			
			}

			@Override
			public void onError(int error, String errorMessage) {
				
				try {
					LogEmvUtil.d(getClass(), "cardReader find card time out  onError");
					// -205: card detection timed out
					if(error == -205){
						onPBOCListener.onError(error, errorMessage.getBytes());
						onPBOCListener.onTransactionResult(-7,new Intent());
					}else{
						onPBOCListener.onError(error, errorMessage.getBytes());
						onPBOCListener.onTransactionResult(-6,new Intent());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		cardReader.setBeginTime(cardReader.lastBeginTime);
	}
	/**
	 * Records the transaction for reStarTransfer and releases all four kernels so none carries
	 * state from an earlier card. It then stops any running detection and starts a new one.
	 */
	public void starTransfer(final TransType transType, final String amount,
			final String otherAmount) {
		lastTransType =transType;
		lastAmount =  amount;
		lastOtherAmount = otherAmount;
		EmvKernelApi.getInstance().releaseEmv();
		PayWaveApi.releaseEmv();
		AmexPayApi.releaseEmv();
		PassPayKernelApi.getInstance().releaseProcess();
		cardReader.stopDetect();
		cardReader.detect(new OnCheckCardListener() {

			@Override
			public void onStop() {

			}

			@Override
			public void onStartThread(Thread thread) {
				EmvKernelApi.setRunThread(thread);
				PayWaveApi.setRunThread(thread);
				AmexPayApi.setRunThread(thread);
			}

			@Override
			public void onFindingCard(int cardType, Intent intent) {
				LogEmvUtil.d(getClass(), "starTransfer onFindingCard");
				String time = Timestamp.GetTimesTamp();
				if(onPBOCListener != null){
					try {
						onPBOCListener.onFindingCard(cardType, intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				EmvKernelApi.getInstance().setCardType(cardType);
				PayWaveApi.getInstance().setCardType(cardType);
				AmexPayApi.getInstance().setCardType(cardType);
				// 1: contact card, 16: contactless card
				if (cardType == CardReader.INSERT) {
					
					// A TT_IC_PAN request only reads card info and runs no transaction.
					if (transType == TransType.TT_IC_PAN) {
						EmvKernelApi.getInstance().getCardInfo(0);
						return;
					} else {
						kernelType = KernelType.cup_kernel;
						EmvKernelApi.getInstance().startEmvProcess(transType.ordinal(), 1,
								amount, otherAmount, cardType, time);
					}

				} else if (cardType == CardReader.PICC) {
					OutputPiccDetectInfo outputPiccDetectInfo = new OutputPiccDetectInfo(intent);
					LogEmvUtil.e("pbocService", "find card picc type, card type = "+outputPiccDetectInfo.getCardType()+" kernel type = "+outputPiccDetectInfo.getEmvKernel());
					try {
						onPBOCListener.onFindSelectAid(outputPiccDetectInfo.getEmvRID());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// For TT_IC_PAN the contactless kernel type is still reported, but card info
					// is then read through EmvKernelApi with argument 1 whatever the kernel, and
					// no transaction starts.
					if (transType == TransType.TT_IC_PAN) {
						if("VIS_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
							kernelType = KernelType.visa_kernel;
							try {
								onPBOCListener.onContactlessCardType(kernelType.ordinal());
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}else if("AMEX_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
							kernelType = KernelType.amex_kernel;
							try {
								onPBOCListener.onContactlessCardType(kernelType.ordinal());
							} catch (Exception e) {
								e.printStackTrace();
							} 
							
						}else if("MASTER_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
							kernelType = KernelType.master_kernel;
							try {
								onPBOCListener.onContactlessCardType(kernelType.ordinal());
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}else if("CUP_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
							kernelType = KernelType.cup_kernel;
							try {
								onPBOCListener.onContactlessCardType(kernelType.ordinal());
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						EmvKernelApi.getInstance().getCardInfo(1);
						return;

					} else {
						if("VIS_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
							kernelType = KernelType.visa_kernel;
							try {
								onPBOCListener.onContactlessCardType(kernelType.ordinal());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (payWaveKernelApi != null) {
								payWaveKernelApi.startPaywaveTrans(transType.ordinal(),
										1, amount,
										otherAmount, cardType, time);
							} 
						}else if("AMEX_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
							kernelType = KernelType.amex_kernel;
							try {
								onPBOCListener.onContactlessCardType(kernelType.ordinal());
							} catch (Exception e) {
								e.printStackTrace();
							} 
							if (amexPayApi != null) {
								amexPayApi.startAmexTrans(transType.ordinal(),
									1, amount,
									otherAmount, cardType, time);
								LogEmvUtil.e("pbocService", "end amexPayApi");
							}
						}else if("MASTER_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
							kernelType = KernelType.master_kernel;
							try {
								onPBOCListener.onContactlessCardType(kernelType.ordinal());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (passPayKernelApi != null) {
								passPayKernelApi.startTransfer(transType.ordinal(), 1, amount, otherAmount, cardType, time, outputPiccDetectInfo.getEmvRID());
							} else {
								LogEmvUtil.e("pbocService", "passPayKernelApi not init");
							}
						}else if("CUP_KERNEL".endsWith(outputPiccDetectInfo.getEmvKernel())){
							kernelType = KernelType.cup_kernel;
							try {
								onPBOCListener.onContactlessCardType(kernelType.ordinal());
							} catch (Exception e) {
								e.printStackTrace();
							}
							EmvKernelApi.getInstance().startEmvProcess(transType.ordinal(), 1,
									amount, otherAmount, cardType, time);
						}else{
							try {
								onPBOCListener.onTransactionResult(-214, new Intent());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				}
			
			}

			@Override
			public void onError(int error, String errorMessage) {
				
				try {
					LogEmvUtil.d(getClass(), "cardReader find card time out  onError");
					// -205: card detection timed out
					if(error == -205){
						onPBOCListener.onError(error, errorMessage.getBytes());
						onPBOCListener.onTransactionResult(-7,new Intent());
					}else{
						onPBOCListener.onError(error, errorMessage.getBytes());
						onPBOCListener.onTransactionResult(-6,new Intent());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Only stops detection; the kernels are released by the next starTransfer.
	 */
	public void releaseDve() {
		cardReader.stopDetect();

	}
	/**
	 * Writes the sequence number to the properties file under LogPath, so setContext or setLogPath
	 * must have run first to point it at the intended directory.
	 */
	public static void updateTransSeq(int transSeq){
		PropertiesUtils.setProperties(LogPath,"transSeq", String.valueOf(transSeq));
		LogEmvUtil.d(PbocService.class, "updateTransSeq:"+transSeq);
	}
	
	/**
	 * Reads the value back, defaulting to 0 when it is absent; a stored value that is not a
	 * decimal integer makes parseInt throw NumberFormatException.
	 */
	public static int getTransSeq(){
		String config = PropertiesUtils.getProperties(LogPath,"transSeq","0");
		int transSeq = Integer.parseInt(config);
		return transSeq;
	}
}
