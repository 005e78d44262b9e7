/*
 * A database action run through DBService: it loads the pending table and hands the converted
 * messages to the acceptor in a single call.
 */
package com.syroren.im._internals;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.syroren.im.db.DBService;
import com.syroren.im.model.chat.Message;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads the messages left in the pending table (sent but never confirmed) and hands them over.
 */
public final class ActGetPendingChatMessages implements DBService.Action {

    public interface Acceptor {
        void onAcquired(List<Message> pendingMessages);
    }

    private final Acceptor acceptor;

    ActGetPendingChatMessages(Acceptor acceptor) {
        this.acceptor = acceptor;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos) throws SQLException {
        // The dao is built from the pending table's config, not from a bean class. queryForAll
        // loads the whole table at once, with no order or limit.
        Dao<BeanMessage, String> dao = daos.create(BeanMessage.pendingConfig(), null);
        acceptor.onAcquired(BeanMessage.toMessages(dao.queryForAll()));
    }

    @Override
    public String toString() {
        return "Hummer.GetPendingChatMessages";
    }
}
