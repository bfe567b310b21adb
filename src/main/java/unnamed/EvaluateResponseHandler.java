package unnamed;

/**
 * Turns the server's answer to a rating post into a message for the fragment's EvaluateHandler: 0
 * when ResponseParser accepts the result, and 1 on a rejected result or a network error. The UI
 * work is thus done inside the handler.
 */
final class EvaluateResponseHandler extends JsonResponseHandler {
    final AppDetailFragment fragment;

    EvaluateResponseHandler(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void onFailure(Throwable e) {
        e.printStackTrace();
        fragment.evaluateHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onSuccess(String result) {
        if (ResponseParser.isSuccessResult(result)) {
            fragment.evaluateHandler.sendEmptyMessage(0);
        } else {
            fragment.evaluateHandler.sendEmptyMessage(1);
        }
    }
}
