/*
 * Keeps one CInfoRoot and one CScrollInfoHolder in static fields so any code in the process can
 * store them with a setter and read them back later. Both are null until first set, and each
 * setter replaces the previous reference.
 */
package com.galvizo.http.data.json;

public final class AppDataHolder
{
    /**
     * Static, so one value is shared by every caller; there is no locking.
     */
    private static CInfoRoot infoRoot = null;
    private static CScrollInfoHolder detailData = null;
    private int pageIndex = 0;
    private int pageSize = 0;

    public static final CInfoRoot getInfoRoot() {
        return AppDataHolder.infoRoot;
    }

    public static final void setInfoRoot(final CInfoRoot infoRoot2) {
        AppDataHolder.infoRoot = infoRoot2;
    }

    public static final void setDetailData(final CScrollInfoHolder holder) {
        AppDataHolder.detailData = holder;
    }

    public static final CScrollInfoHolder getDetailData() {
        return AppDataHolder.detailData;
    }
}
