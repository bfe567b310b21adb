/*
 * Handles the JSON reply for a CommonService request, identified by its action code. A failure, or
 * a body that is not a success result, goes to retry. On success, action 2 schedules itself again
 * after 604800000 ms (seven days), and action 3 clears the statistics flag and submits the params
 * counts through StatsReporter.
 */
package unnamed;

import com.torrovik.mobileguard.module.common.service.CommonService;

import java.util.HashMap;

public final class CommonServiceCallback extends JsonResponseHandler {
	final CommonService service;

	private int action;

	private HashMap<String, Integer> params;

	public CommonServiceCallback(CommonService service, int action) {
		this.service = service;
		this.action = action;
	}

	public CommonServiceCallback(CommonService service,
			HashMap<String, Integer> params) {
		// The map-taking form always uses action 3, the only action whose success path reads
		// params.
		this(service, 3);
		this.params = params;
	}

	/**
	 * For action 3 a failure only clears isHotpotStatisticStarted and nothing is resent. Other
	 * actions are resent after 600000 ms (10 minutes).
	 */
	private void retry() {
		if (action == 3)
			CommonService.isHotpotStatisticStarted = false;
		else {
			CommonService.resendRequest(service, action, 600000L);
		}
	}

	public final void onFailure(Throwable error) {
		LogUtil.error("CommonService", "onFailure:" + error);
		retry();
	}

	public final void onSuccess(String content) {
		LogUtil.debug("CommonService", "onSuccess:" + content);

		// ResponseParser judges success from the body; a reply that is not a success is treated
		// like a network failure.
		if (ResponseParser.isSuccessResult(content)) {
			switch (action) {
			case 2:
				CommonService.resendRequest(service, action, 604800000L);
				break;
			case 3:
				CommonService.isHotpotStatisticStarted = false;

				StatsReporter.submitDeltas(params);
				break;
			default:
				break;
			}

		} else
			retry();
	}
}
