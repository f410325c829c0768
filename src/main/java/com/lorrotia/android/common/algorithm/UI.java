/*
 * Walks a view tree breadth-first and hands every descendant of a root view to a callback, but
 * never the root itself.
 */
package com.lorrotia.android.common.algorithm;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class UI {
    @SuppressWarnings("unused")
    private static final String TAG = UI.class.getSimpleName();

    public interface OnVisitListener {
        void onVisit(View view);
    }

    /**
     * Uses the list as a first-in-first-out queue, so views arrive level by level in child order:
     * for a root with children A and B, where A holds C, the listener sees A, B, then C.
     */
    public static void foreachChild(View root_view, OnVisitListener listener) {
        final List<View> view_list = new ArrayList<>();
        view_list.add(root_view);

        while (!view_list.isEmpty()) {
            View view = view_list.remove(0);

            if (view != root_view) {
                listener.onVisit(view);
            }

            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;

                for (int i = 0, count = group.getChildCount(); i < count; ++i) {
                    view_list.add(group.getChildAt(i));
                }
            }
        }
    }
}
