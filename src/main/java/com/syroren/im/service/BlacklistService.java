/*
 * Declares blacklist operations that report their outcome through completion callbacks. A listener
 * interface carries changes made by this user and changes made by others toward this user.
 */
package com.syroren.im.service;

import android.support.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im.model.id.User;

import java.util.List;

public interface BlacklistService {

    void addListener(@NonNull BlacklistListener listener);

    void removeListener(@NonNull BlacklistListener listener);

    void block(@NonNull User user, @NonNull HMR.Completion completion);

    void unblock(@NonNull User user, @NonNull HMR.Completion completion);

    void isBlocked(@NonNull User user, HMR.CompletionArg<Boolean> completion);

    void listBlacklist(HMR.CompletionArg<List<User>> completion);

    /**
     * The listener hears of single blocks and unblocks, whole-list updates, and being blocked or
     * unblocked by another user.
     */
    interface BlacklistListener {
        void onBlockUser(User user);

        void onUnblockUser(User user);

        void onUpdateBlacklist(List<User> users);

        void onBlockedByUser(User user);

        void onUnblockedByUser(User user);
    }
}
