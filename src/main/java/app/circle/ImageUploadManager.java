/*
 * Keeps a process-wide instance that uploads images through an IImageService, either one at a time
 * or as a merged stream of per-request tasks. The getInstance variants and setImageService replace
 * the shared instance when a different DaoSession or service is supplied, so callers should use
 * the instance they get back. Before each upload, the request's token string is read as
 * comma-separated circle ids and cut down to the public ones. That step resolves each circle
 * synchronously through CircleRepository.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.service.IImageService;
import errors.CodedException;
import app.model.ConversationType;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.mime.TypedFile;

public class ImageUploadManager {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ImageUploadManager.class);
	/**
	 * The shared instance is replaced, not changed in place, when the session or the service
	 * changes.
	 */
	private static ImageUploadManager instance;
	private DaoSession daoSession;
	IImageService imageService;

	public static synchronized ImageUploadManager getInstance() {
		if (instance == null) {
			instance = new ImageUploadManager(null);
		}
		return instance;
	}
	
	public synchronized static ImageUploadManager getInstance(DaoSession daoSession) {
		if (instance == null) {
			instance = new ImageUploadManager(daoSession);
		} else{
			// Sessions are compared by hashCode. A stored null session or a different hash builds
			// a fresh instance, which drops any image service set on the old one.
			if(instance.daoSession==null || !(instance.daoSession.hashCode()==daoSession.hashCode())){
				instance = new ImageUploadManager(daoSession);
			}
		}
		return instance;
	}

	public ImageUploadManager(DaoSession daoSession) {
		LOGGER.info("init query daoSession");
		this.daoSession = daoSession;
	}

	public ImageUploadManager setImageService(IImageService ex) {
		// This works on the shared instance rather than on this. The first call stores the
		// service; a later call with a different hash builds a new instance that keeps the
		// session.
		if (instance.imageService == null) {
			instance.imageService = ex;
		} else {
			if (!(instance.imageService.hashCode() == ex.hashCode())) {
				LOGGER.info("try init query daoSession");
				instance = new ImageUploadManager(instance.daoSession);
				instance.imageService = ex;
			}
		}
		return instance;
	}

	// Keeps only the ids of public circles and joins them with commas.
	String filterPublicCircleIds(String circleIds) {
		List<Long> result = new ArrayList<Long>();
		if (circleIds != null) {
			for (String circle : circleIds.split(",")) {
				if (circle.length() > 0) {
					try {
						Long cid = new Long(circle);
						// Each id blocks on CircleRepository.loadCircle and takes its first
						// emission, one lookup per id on the caller's thread. For "12,,x,34", the
						// empty part and "x" are skipped, and only 12 and 34 are looked up.
						Circle realCircle = (Circle) rx.observables.BlockingObservable
								.from(CircleRepository
										.getInstance()
										.loadCircle(cid))
								.first();
						if (realCircle.getCircleType() == ConversationType.PublicCircle) {
							result.add(cid);
						}
					} catch (NumberFormatException e) {
						// ids that are not numbers are skipped
					}
				}
			}
		}
		// A null or empty input yields an empty string.
		return Joiner.on(",").skipNulls().join(result);
	}

	public rx.Observable<FileInfo> uploadImage(TypedFile file,
			UploadRequest request){
		// The upload is retried once on error, and the result goes through
		// DiandiApplication.unwrapResponse before subscribers see it.
		return DiandiApplication.unwrapResponse(imageService.uploadImageAsync(file, request.getTitle(), request.getToken(),
				filterPublicCircleIds(request.getToken()), request.getDuration(), request.getDescription(),
				request.getScale(), request.getWidth(), request.getHeight(), request.getRotation(), request.getMimeType(),
				request.getFileName()).retry(1L));
	}

	public rx.Observable<FileInfo> uploadImages(List<UploadRequest> requests)
			throws CodedException {
		// A null or empty list is rejected with code 43 before any upload starts.
		if (requests == null || requests.size() == 0)
			throw new CodedException(43);
		List<rx.Observable<FileInfo>> obs = new ArrayList<rx.Observable<FileInfo>>();
		int index = 0;
		for (UploadRequest req : requests) {
			// Each request becomes a lazy ImageUploadTask that carries its position, so uploads
			// start only on subscription. merge emits results in completion order, not request
			// order, and the index in each FileInfo restores the pairing.
			rx.Observable<FileInfo> ob = rx.Observable
					.create(new ImageUploadTask(this, req, index));
			++index;
			obs.add(ob);
		}
		return rx.Observable.merge(obs);
	}

}
