package cn.velvatra.yys.manager;

import android.text.TextUtils;

import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequestQueue;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.log.Logger;
import cn.velvatra.framework.util.StringUtil;
import cn.velvatra.media.AudioEngine;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.ProductModel;

import java.io.File;

/**
 * Background worker. When publishing it converts the audio, then builds the multipart request,
 * saves the product and queues the request.
 */
class UploadThread extends Thread{

	final ProductManager manager;
	private final boolean publish;
	private final ProductModel product;
	private final AudioEngine audioEngine;
	private final String convertedPath;
	private final double durationSeconds;

	UploadThread(final ProductManager manager, final boolean publish,
			final ProductModel product, final AudioEngine audioEngine,
			final String convertedPath, final double durationSeconds)
	{
		super();
		this.manager = manager;
		this.publish = publish;
		this.product = product;
		this.audioEngine = audioEngine;
		this.convertedPath = convertedPath;
		this.durationSeconds = durationSeconds;
	}

	@Override
	public void run() {
		if (publish) {
			// Any path containing "mp3" anywhere is uploaded as is; other paths are converted to
			// convertedPath first. A failed conversion ends the upload and keeps the draft as it was.
			if (!product.getAudioPath().contains("mp3")) {
				if (!audioEngine.encode(product.getAudioPath(), convertedPath)) {
					audioEngine.keepFile(); // the draft's recording
					audioEngine.release();
					manager.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							manager.cancelUpload(product);
						}
					});
					return;
				}
				product.setAudioPath(convertedPath);
			}
			if (product.getUploadState() == 10) return; // cancelled while converting: a retry's equal copy may be listed again
			product.setUploadState(1);
			// cancelUpload may have removed the product during conversion. In that case nothing is
			// sent.
			if (!manager.uploadingList.contains(product)) {
				return;
			}
			manager.mainHandler.post(new UploadStartNotifier(this, product));
			// Marks the audio file for deletion when the process's VM exits.
			new File(product.getAudioPath()).deleteOnExit();
		}
		HttpPostRequest<GenericMsg> request = new HttpPostRequest<GenericMsg>(
				"http://api.example/product/add", GsonParser.class,
				GenericMsg.class, manager.uploadResultListener);
		request.addParam("title", product.title);
		Logger.log("upateproduct", String.valueOf(durationSeconds));
		Logger.log("upateproduct", String.valueOf((int) (durationSeconds * 2)));
		Logger.log("upateproduct", String.valueOf(durationSeconds / 1000));
		audioEngine.release();
		// Sent as the double's string form, e.g. 12.5 gives "12.5".
		request.addParam("duration", String.valueOf(durationSeconds));
		// Charged products send "2", free products send "1".
		request.addParam("ischarge", product.isCharge() ? "2" : "1");
		request.addFile("content", product.getAudioPath());
		if (product.getCoverPath() != null && !TextUtils.isEmpty(product.getCoverPath()) ) {// 判非空
			request.addFile("image", product.getCoverPath());
		}
		if (product.categoryID != null) {
			request.addParam("classify", product.categoryID);
		}
		request.addParam("tags", StringUtil.join(product.getTags()));
		product.setUploadState(1);
		// save returns a string. If it parses as an integer it becomes the product's cid;
		// otherwise the cid is left unchanged.
		String cid = manager.productStore.save(product);
		try {
			product.setCid(Integer.parseInt(cid));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		request.setTag(product);
		request.setProgressListener(manager.uploadProgressListener);
		// Recorded before it is queued, so its answer always finds it here and cancelUpload can
		// find the request by its tag and cancel it.
		manager.pendingUploads.add(request);
		HttpRequestQueue.getInstance().add(request);

		// Notifies listeners once the request is queued, not when it finishes.
		manager.mainHandler.post(new UploadEndNotifier(this, product));
	}
}
