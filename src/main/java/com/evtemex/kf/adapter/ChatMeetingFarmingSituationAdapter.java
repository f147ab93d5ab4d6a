/*
 * Reuses DealerFarmingSituationAdapter without overrides, so chat-meeting screens get the same
 * layout and binding under their own type.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

/**
 * Farming situation rows of the dealer in a chat meeting (and of a demonstration customer): the
 * dealer farming situation list.
 */
public class ChatMeetingFarmingSituationAdapter extends DealerFarmingSituationAdapter {

    public ChatMeetingFarmingSituationAdapter(Context context) {
        super(context);
    }
}
