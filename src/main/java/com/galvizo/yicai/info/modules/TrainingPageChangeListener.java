package com.galvizo.yicai.info.modules;

final class TrainingPageChangeListener implements android.support.v4.view.bo {
    final MPeiXunFuWu owner;

    TrainingPageChangeListener(MPeiXunFuWu parent) {
        owner = parent;
    }

    @Override
    public final void a(int position) {
        owner.historyCursor.setSelectedPage(position);
    }

    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels) {
        owner.historyCursor.scrollCursor(position, positionOffset);
    }

    @Override
    public final void b(int state) {

    }
}
