/*
 * Loads a page of a chat's messages from its per-chat table as a DBService action and leaves the
 * decoded list in results for the caller to read after process. Deleted rows are skipped, and an
 * optional anchor message keeps only rows inserted before it. Rows are read newest-first and then
 * reversed, so results run oldest to newest.
 */
package com.syroren.im._internals;

import android.support.annotation.NonNull;

import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ActFetchMessages implements DBService.Action {
    private final Chat chat;
    private final FetchingClauses clauses;

    /*package*/ List<Message> results;

    ActFetchMessages(@NonNull Chat chat, @NonNull FetchingClauses clauses) {
        this.chat = chat;
        this.clauses = clauses;
    }

    @Override
    public void process(OrmLiteSqliteOpenHelper helper, DBService.DaoSet daos) throws SQLException {
        DatabaseTableConfig<BeanMessage> tableCfg = BeanMessage.conversationConfig(chat.getTarget());
        String tableName = tableCfg.getTableName();
        Dao<BeanMessage, String> dao = daos.create(tableCfg, null);
        QueryBuilder<BeanMessage, String> builder = dao.queryBuilder();
        Where<BeanMessage, String> where = builder.where();
        where.ne(BeanMessage.FieldDelFlag, true);

        if (clauses.getBeforeMessage() != null) {
            where.and();
            // Only the anchor's encoded key is used. The subquery finds its rowId, and if no row
            // has that key the comparison with NULL matches nothing, so results come back empty.
            BeanMessage.DBMessageData encoded = BeanMessage.codecs.encode(clauses.getBeforeMessage());
            where.raw(String.format(Locale.US, "rowId < (SELECT rowId FROM %s WHERE key=?)", tableName),
                    new SelectArg(SqlType.STRING, encoded.key));
        }

        // the limit only applies when no anchor message is given
        if (clauses.getBeforeMessage() == null && clauses.getLimit() != null) {
            builder.limit((long) clauses.getLimit().intValue());
        }

        builder.orderByRaw("rowId DESC"); // desc by raw id
        results = BeanMessage.toMessages(builder.query());
        // Example: rowIds 1 to 10 with limit 3 are queried as 10, 9, 8 and end as 8, 9, 10.
        Collections.reverse(results);
    }

    @Override
    public String toString() {
        return "Hummer.FetchMessages | chat: " + chat + ", clauses: " + clauses;
    }
}
