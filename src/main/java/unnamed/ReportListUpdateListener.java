/*
 * Event-bus handler that the fragment registers under the name returned by getName. On any event
 * it reloads the remark list and refreshes its adapter, whatever the event carries.
 */
package unnamed;

final class ReportListUpdateListener extends EventHandler {
    final QuickReportFragment fragment;

    ReportListUpdateListener(QuickReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String getName() {
        return "quit_report_list_update";
    }

    @Override
    public final void handleEvent(Event event) {
        fragment.loadRemarkList();
        fragment.remarkAdapter.notifyDataSetChanged();
    }
}
