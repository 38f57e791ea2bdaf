/*
 * Static helpers for an Android app: dp and pixel conversion, checking installed packages, date
 * and time strings, storing Java-serialized objects as Base64 strings in SharedPreferences, EXIF
 * rotation and rotated JPEG copies, list and string conversions, and Fresco image loading. init
 * must run first, because cacheLoginCache and cacheUserInfo write through the stored mContext and
 * ignore their context argument. The "com.ydsj" preferences file holds the login cache and the
 * user info under separate keys, and clearCache wipes both. Boolean settings live in a separate
 * "config" file. The degree returned by parsePictureCorrectionRotation is meant to be passed to
 * rotatePicture.
 */
package com.dorritec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorritec.app.App;
import com.dorritec.bean.UserInfoBean;
import com.dorritec.model.CancelModel;
import com.dorritec.model.LoginCache;
import com.dorritec.model.NearByBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class BaseUtil {

	/**
	 * Set by init and used by both cache writers in place of their context parameter, so those
	 * writers throw NullPointerException until init has run.
	 */
	private static Context mContext;

	/**
	 * Returned by getApp and null until init has run.
	 */
	private static App app;

	public static final void init(Context context, App app) {
		mContext = context;
		BaseUtil.app = app;
	}

	public static final App getApp() {
		return app;
	}

	/**
	 * applyDimension multiplies by the display density and the cast truncates, unlike dip2px,
	 * which rounds. For example, 3 dp at density 1.5 gives 4.5, which becomes 4.
	 */
	public static int dp2px(int dp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	// 检查是否安装某个应用
	public static boolean isAvailable(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Flag 0 lists every installed package with no extra info. The names are collected and
		// matched with exact String equality, so a null list yields false.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		return packageNames.contains(packageName);
	}

	// 去掉首尾各两个字符和引号后按逗号拆分
	public static String[] getString(String str) {
		// For example, ["a","b"] loses its first and last two characters to give a","b, the quotes
		// are stripped to give a,b, and the split gives two elements. Input shorter than four
		// characters makes substring throw.
		String[] strings = str.substring(2, str.length() - 2).replaceAll("\"",
				"").split(",");
		return strings;
	}

	// 时间戳装日期(加上000)
	public static String getTime(String timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Appending "000" turns seconds into milliseconds, so "1" becomes 1000 ms. Non-numeric
		// input throws NumberFormatException, and formatting uses the device's default time zone.
		Date date = new Date(Long.parseLong(timestamp + "000"));
		return format.format(date);
	}

	// 缓存logincache
	public static void cacheLoginCache(Context context, LoginCache loginCache) {

		SharedPreferences sp = mContext.getSharedPreferences("com.ydsj",
				Context.MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// writeObject needs the object graph to be Serializable. Otherwise it throws an
			// IOException, which the catch below logs.
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(loginCache);
			byte[] bytes = baos.toByteArray();
			// Base64 turns the serialized bytes into a string SharedPreferences can store, and
			// getLoginCached decodes it the same way.
			String str = new String(Base64.encodeBase64(bytes));
			SharedPreferences.Editor e = sp.edit();
			e.putString("logincache", str);
			// commit writes synchronously before returning, so a following getLoginCached sees the
			// value.
			e.commit();
			oos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("缓存", "缓存失败");
		}
		Log.i("缓存", "缓存成功");
	}

	// 获取loginCache
	public static LoginCache getLoginCached(Context context) {
		LoginCache loginCache = null;
		SharedPreferences sp = context.getSharedPreferences("com.ydsj",
				Context.MODE_PRIVATE);
		// A missing key returns null, and decode or read failures are caught and also return null,
		// so callers cannot tell absence from unreadable data.
		String str = sp.getString("logincache", null);
		if (str != null) {
			byte[] bytes = Base64.decodeBase64(str.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				// A different type stored under the key throws ClassCastException, which none of
				// the catches handle.
				loginCache = (LoginCache) ois.readObject();
				ois.close();
				bais.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				Log.i("缓存", "缓存失败");
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("缓存", "缓存失败");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.i("缓存", "缓存失败");
			}
		}
		return loginCache;
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache(Context context) {
		SharedPreferences dataBase = context.getSharedPreferences("com.ydsj",
				Context.MODE_PRIVATE);
		// Removes every key in "com.ydsj", both logincache and userinfo, while the "config"
		// booleans stay.
		dataBase.edit().clear().commit();
	}

	// 缓存个人信息
	public static void cacheUserInfo(Context context, UserInfoBean loginCache) {
		// Same serialize-and-encode path as cacheLoginCache, stored under "userinfo" and also
		// written through mContext.
		SharedPreferences sp = mContext.getSharedPreferences("com.ydsj",
				Context.MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(loginCache);
			byte[] bytes = baos.toByteArray();
			String str = new String(Base64.encodeBase64(bytes));
			SharedPreferences.Editor e = sp.edit();
			e.putString("userinfo", str);
			e.commit();
			oos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("缓存", "缓存个人信息失败");
		}
		Log.i("缓存", "缓存个人信息成功");
	}
	
	// 获取个人信息
	public static UserInfoBean getUserInfo(Context context) {
		UserInfoBean loginCache = null;
		SharedPreferences sp = context.getSharedPreferences("com.ydsj",
				Context.MODE_PRIVATE);
		// Mirrors getLoginCached for the "userinfo" key, returning null when the key is absent or
		// unreadable.
		String str = sp.getString("userinfo", null);
		if (str != null) {
			byte[] bytes = Base64.decodeBase64(str.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				loginCache = (UserInfoBean) ois.readObject();
				ois.close();
				bais.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				Log.i("缓存", "缓存失败");
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("缓存", "缓存失败");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.i("缓存", "缓存失败");
			}
		}
		return loginCache;
	}
	
	/**根据手机的分辨率从 dp 的单位 转成为 px(像素)*/
	public static int dip2px(Context ctx, float dpValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5, which becomes 5, where dp2px gives 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public static int px2dip(Context ctx,float pxValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// For example, 5 px at density 1.5 gives 3.33 + 0.5, which truncates to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**读取配置中的布尔值,不存在时返回defValue*/
	public static boolean getBoolean(Context ctx,String key, boolean defValue) {
		// Uses the "config" file, separate from "com.ydsj", so clearCache leaves these values.
		SharedPreferences sp = ctx.getSharedPreferences("config",Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	/**修改配置中的布尔值*/
	public static void setBoolean(Context ctx, String key, boolean value) {
		SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}


	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 for the three plain rotations. A mirrored
	 * orientation, a missing tag or an unreadable file all give 0.
	 */
	public static int parsePictureCorrectionRotation(String picPath) {
		assert picPath != null;
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(picPath);
			int orientation = exifInterface.
					getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			degree = 0;
			Log.e("xx", "failed to parse the rotate degree of the picture: " + picPath);
		}

		return degree;

	}


	/**
	 * Returns picturePath unchanged for degree 0, when memory runs out or when writing fails, and
	 * returns the new file's path otherwise. A file that cannot be decoded throws
	 * RuntimeException.
	 */
	public static String rotatePicture(String picturePath,int degree,boolean deleteOld) {
		assert picturePath != null;
		assert degree >= 0;
		assert 360 >= degree;

		if(degree==0) {
			return picturePath;
		}else {
			//解码位图bitmap
			Bitmap bitmapOrg = BitmapFactory.decodeFile(picturePath);
			if(bitmapOrg == null) {
				throw new RuntimeException("can't decode picture: " + picturePath);
			}

			Matrix matrix = new Matrix();
			// Rotating about the centre with filtering; createBitmap sizes the result to the
			// rotated bounds, so 90 and 270 swap width and height.
			matrix.setRotate(degree, bitmapOrg.getWidth()/2.0f, bitmapOrg.getHeight()/2.0f);

			Bitmap resultBit = null;
			try {
				resultBit = Bitmap.createBitmap(bitmapOrg,0,0,bitmapOrg.getWidth(),bitmapOrg.getHeight(),matrix,true);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Log.e("xx","out of memory when rotating the picture: "+picturePath);
				return picturePath;
			}


			// createBitmap can hand back the source itself, and recycling it then would leave
			// nothing to compress.
			if(resultBit != bitmapOrg) {
				//存在有新的bitmap对象
				bitmapOrg.recycle();
			}

			//生成jpeg文件

			String path = Environment.getExternalStorageDirectory() + "/" + new Date().getTime()+".JPEG";

			try {
				FileOutputStream out = new FileOutputStream(path);
				// Quality 100 keeps the maximum JPEG quality.
				resultBit.compress(Bitmap.CompressFormat.JPEG,100,out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("xx","failed to compress picture to jpeg in rotate picture: "+picturePath);
				return picturePath;
			}

			if(deleteOld) {
				// The old file is deleted only after the new one has been written, and the result
				// of delete is ignored.
				new File(picturePath).delete();
			}
			return path;
            
			
		}
		
	}

	public static String listTojson(List<NearByBean> list){
		String str = "";
		// A null or empty list yields "" rather than "[]".
		if(list != null && list.size()>0){
			//把List集合转换成Json样式的字符串
			str = JSON.toJSONString(list);
		}
		Log.e("TAG",str);
		return  str;

	}

	public static String listToString(List<String> list){
		StringBuffer buffer = new StringBuffer();
		String s = "";
		// One element is returned as is, and more are joined with commas, the last one trimmed:
		// ["a","b"] gives "a,b," and then "a,b". An empty list makes substring(0, -1) throw.
		if(list.size() == 1){
			s = list.get(0);
		}else{
			for(String string : list){
				buffer.append(string + ",");
			}
			s = buffer.toString().substring(0,buffer.length()-1);
		}
		return s;
	}


	public static String getStringToday() {
		// 得到当前时间
		Date currentTime = new Date();
		// 格式化为yyyyMMdd HHmmss
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss");
		// Always 15 characters: an eight-digit date, a space, and a 24-hour time with no
		// separators.
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	//语音返回的时间转成时间日期格式
	public static String getTimes(String time){
		String s = "";
		// Only the four recognised prefixes produce a result, and any other input returns "". "现在"
		// takes the current time through DateUtil.detailedFormat, and the other three add 0, 1 or
		// 2 days.
		if(time.startsWith("现在")){
			Date date = new Date();
			s = DateUtil.detailedFormat(date);
		}else if(time.startsWith("今天")){
			int firstIndex = time.indexOf("点");
			// Each two-character prefix is skipped before the hour. The hour runs up to "点", and the
			// minute runs from after "点" to just before the last character. A missing "点" makes
			// indexOf return -1 and substring throw.
			s = DateUtil.defaultFormat(new Date())+" "+time.substring(2, firstIndex)+":"+time.substring(firstIndex+1, time.length()-1);
			// The 15-character test depends on the length of DateUtil.defaultFormat's output. A
			// 15-character result gets "0:00" appended, any other gets ":00".
			if(s.length()==15){
				s = s + "0:00";
			}else{
				s = s + ":00";
			}
		}else if(time.startsWith("明天")){
			int firstIndex = time.indexOf("点");
			// Same hour and minute parsing and padding as the branch above, one day ahead.
			Date date = DateUtil.addDay(new Date(), 1);
			s = DateUtil.defaultFormat(date)+" "+time.substring(2, firstIndex)+":"+time.substring(firstIndex+1, time.length()-1);
			if(s.length()==15){
				s = s + "0:00";
			}else{
				s = s + ":00";
			}
		}else if(time.startsWith("后天")){
			int firstIndex = time.indexOf("点");
			// Two days ahead, with the same parsing and padding.
			Date date = DateUtil.addDay(new Date(), 2);
			s = DateUtil.defaultFormat(date)+" "+time.substring(2, firstIndex)+":"+time.substring(firstIndex+1, time.length()-1);
			if(s.length()==15){
				s = s + "0:00";
			}else{
				s = s + ":00";
			}
		}
		Log.e("TAG",s);
		Log.e("TAG",s.length()+"");
		return s;
	}


	//转换成一个数组返回
	public static String[] listToArray(List<CancelModel> list){
		// Keeps list order, taking each entry's getReason. An empty list gives an empty array.
		String[] s = new String[list.size()];
		for(int i=0;i<list.size();i++){
			s[i] = list.get(i).getReason();
		}
		return s;
	}

	/**
	 * ResizeOptions asks Fresco to decode at about width by height. Passing the view's current
	 * controller lets Fresco reuse it, and animated images start playing on their own.
	 */
	public static void load(Uri uri, SimpleDraweeView mSimpleDraweeView,int width,int height) {
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(width,height))
				.build();
		PipelineDraweeController controller = (PipelineDraweeController)
				Fresco.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setOldController(mSimpleDraweeView.getController())
						.setAutoPlayAnimations(true)
						.build();
		mSimpleDraweeView.setController(controller);
	}

}
