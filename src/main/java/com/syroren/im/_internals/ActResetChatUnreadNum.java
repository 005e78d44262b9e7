/*
 * Sets the unread counter of one conversation to zero as a DBService action, matching the
 * conversation_indexes row whose name is the target's IDFactory string.
 */
package com.syroren.im._internals;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.db.DBService;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.Locale;

public class ActResetChatUnreadNum implements DBService.Action {
    private static final String TAG = "ActResetConversationUnread";
    /**
     * The table name is written out here and must stay equal to BeanConversation's table; the
     * column comes from FIELD_UNREAD_NUM. If no row matches, the table is left unchanged.
     */
    private static final String SQL = "update conversation_indexes set %s = 0 where name = ?";

    private Identifiable target;

    ActResetChatUnreadNum(Identifiable target) {
        this.target = target;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos) throws SQLException {
        Log.i(TAG, Trace.once(target.toString()));
        String sql = String.format(Locale.US, SQL, BeanConversation.FIELD_UNREAD_NUM);
        daos.create(null, BeanConversation.class).updateRaw(sql, IDFactory.makeString(target));
    }

    @Override
    public String toString() {
        return "Hummer.ResetUnread" + " | target: " + target.getId();
    }
}
