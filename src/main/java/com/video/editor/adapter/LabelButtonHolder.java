/*
 * Holds a row that only carries an add-label button and forwards its clicks to an optional
 * listener set by the owning adapter.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import nice.video.editor.R;

class LabelButtonHolder extends TypeAbstractViewHolder {

    private ComplexRvAdapter.OnLabelAddClickListener labelAddListener;

    RelativeLayout addLabelButton;

    public LabelButtonHolder(Context context, View view) {
        super(context, view);
        addLabelButton = (RelativeLayout) view.findViewById(R.id.rl_add_label);
    }

    /**
     * The data and position are ignored; the listener field is read at click time, so setting it
     * after binding still works, and clicks do nothing while it is null.
     */
    public void bindData(Object object, int position) {
        addLabelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labelAddListener != null) {
                    labelAddListener.onLabelAdd();
                }
            }
        });
    }

    public void setLabelAddClickListener(ComplexRvAdapter.OnLabelAddClickListener labelAddClickListener) {
        this.labelAddListener = labelAddClickListener;
    }
}
