/*
 * Manages the user's recordings as products: drafts live in ProductDatabase, uploads are tracked
 * in memory, and listeners hear about list and progress changes. startUpload saves the product,
 * posts UPLOADING_LIST_CHANGE and hands encoding and the upload request to UploadThread.
 * UploadProgressListener and UploadResultListener then report progress and the end, removing the
 * product from uploadingList and its request from pendingUploads. Published products are deleted
 * through a server request answered by MyProductListListener.
 */
package cn.velvatra.yys.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.media.AudioEngine;
import cn.velvatra.yys.database.ProductDatabase;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.main.ProductUrls;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.ProductModel;

import java.io.File;
import java.util.ArrayList;

public class ProductManager extends EventManager<ProductEvent, ProductModel> {

	Handler mainHandler = new Handler(Looper.getMainLooper());
	ProductDatabase productStore = new ProductDatabase();
	/**
	 * UploadThread checks membership here and stops if the product was cancelled in the meantime.
	 */
	ArrayList<ProductModel> uploadingList = new ArrayList<ProductModel>();
	/**
	 * Each request is tagged with its product, so cancelUpload can match and cancel it.
	 */
	ArrayList<HttpPostRequest<GenericMsg>> pendingUploads = new ArrayList<HttpPostRequest<GenericMsg>>();
	HttpRequest.ProgressListener<GenericMsg> uploadProgressListener = new UploadProgressListener(this);
	HttpRequest.Callback<GenericMsg> uploadResultListener = new UploadResultListener(this);
	private HttpRequest.Callback<GenericMsg> myProductListListener = new MyProductListListener(this);

	public ProductManager() {
		initStore();
	}

	public static ProductManager getInstance() {
		return InstanceCache.getInstance(ProductManager.class);
	}

	public String saveProduct(ProductModel product) {
		return productStore.save(product);
	}

	private void initStore() {
		// Runs once per instance, from the constructor.
		productStore.markUnfinishedAsDrafts();
	}

	public ProductModel findProductById(String cid) {
		return productStore.queryByCid(cid);
	}

	/**
	 * 正在上传列表
	 */
	public ArrayList<ProductModel> getUploadingList() {
		return uploadingList;
	}

	/**
	 * 未发布列表
	 */
	public ArrayList<ProductModel> getSavedProducts() {
		return productStore.queryDrafts();
	}

	/**
	 * 通知上传列表或上传状态改变通知给所有的Listener
	 */
	public void notifyListeners(ProductEvent event, ProductModel product) {
		for (Listener<ProductEvent, ProductModel> listener : listeners) {
			listener.onEvent(event, product);
		}
	}

	public void startUpload(final ProductModel product, final boolean needsPublish) {
		//转码
		final AudioEngine engine = new AudioEngine();
		// The engine gets the audio path with ".mp3" removed; deleteProduct deletes the file at
		// that same name.
		engine.setFileName(product.getAudioPath().replace(".mp3", ""));// 添加源文件
		final String convertedPath = engine.getRecordingPath();
		// The contains check keeps a restarted upload from being listed twice.
		if (!uploadingList.contains(product)) {
			uploadingList.add(product);
		}
		Log.e("xx", "uploadingList" + uploadingList);
		double duration = engine.getRecordedSeconds();
		product.duration = (int) duration;
		product.setUploadState(20);
		productStore.save(product);
		mainHandler.post(new UploadListChangeTask(this, product));
		// The thread encodes first when needsPublish is set or the path lacks "mp3". For example,
		// "a.wav" with needsPublish false is still encoded, while "a.mp3" with needsPublish false
		// skips that block and goes straight to the request.
		new UploadThread(this, needsPublish || !product.getAudioPath().contains("mp3"), product, engine, convertedPath,
				duration).start();
	}

	public void cancelUpload(ProductModel product, boolean saveAsDraft) {
		HttpPostRequest<GenericMsg> pendingUpload = null;
		for (HttpPostRequest<GenericMsg> request : pendingUploads) {
			// Matches on the tag UploadThread set; if nothing matches, pendingUpload stays null
			// and the remove below finds nothing to remove.
			if (product.equals(request.getTag())) {
				request.cancel();
				pendingUpload = request;
				break;
			}
		}
		uploadingList.remove(product);
		pendingUploads.remove(pendingUpload);
		product.setUploadState(10);
		if (saveAsDraft) {
			productStore.save(product);
		}
		ProductEvent event = ProductEvent.UPLOADING_LIST_CHANGE;
		// isEnd tells listeners this upload is over, the same signal UploadResultListener sends.
		event.isEnd = true;
		notifyListeners(event, product);
	}

	public void cancelUpload(ProductModel product) {
		 cancelUpload(product, true);
	}

	public void deleteProduct(ProductModel product) {
		productStore.delete(product);
		// Cancelled without saving, so the draft just deleted from the store is not written back.
		cancelUpload(product, false);
		new File(product.getAudioPath().replace(".mp3", "")).delete();
	}

	/**
	 * 删除已发布的作品
	 */
	public void deletePublishedProduct(ProductItem product) {
		String url = ProductUrls.ApiUrls.deleteProductUrl(product.id);
		HttpPostRequest<GenericMsg> request = new HttpPostRequest<GenericMsg>(url, GsonParser.class, GenericMsg.class, myProductListListener);
		// The reply handler raises MY_PRODUCT_LIST_CHANGE only when the server reports success.
		request.setTag(product);
		request.execute();// 提交请求
	}

}
