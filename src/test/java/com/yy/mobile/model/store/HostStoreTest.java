/*
 * Dispatches actions to the shared HostStore.INSTANCE and checks the stored state through getState
 * and LoginUtil. Each action replaces one HostState field, except AddUiModuleApiMethodAction,
 * which merges into the UI methods already held. The store outlives each test, so tearDown clears
 * the current account and login model, and the merge test starts by dispatching a null UI map.
 */
package com.yy.mobile.model.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.core.auth.IAuthCore;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.action.AddUiModuleApiMethodAction;
import com.yy.mobile.model.collection.AccountList;
import com.yy.mobile.model.collection.ApiMethodMap;
import com.yy.mobile.model.store.action.HostState_AccountsAction;
import com.yy.mobile.model.store.action.HostState_CurrentAccountAction;
import com.yy.mobile.model.store.action.HostState_DataModuleApiMethodsAction;
import com.yy.mobile.model.store.action.HostState_LastLoginAccountAction;
import com.yy.mobile.model.store.action.HostState_LastLogoutAccountAction;
import com.yy.mobile.model.store.action.HostState_LoginModelAction;
import com.yy.mobile.model.store.action.HostState_UiModuleApiMethodsAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The host store runs the registered reducers on dispatch; LoginUtil reads what they store. */
@RunWith(RobolectricTestRunner.class)
public class HostStoreTest {

    private final HostStore store = HostStore.INSTANCE;

    /**
     * account(7) gives uid 7 and the name "user7" checked below.
     */
    private static Account account(long uid) {
        return new Account.Builder().setUserId(uid).setName("user" + uid)
                .setLoginType(IAuthCore.LoginType.Passport).buildAccount();
    }

    private static LoginModel model(LoginStateType state) {
        return new LoginModel.Builder().setLoginState(state).buildLoginModel();
    }

    private static IApiModule.IApiMethod method(String result) {
        // Ignores its arguments and returns the fixed result, so invoke(null, null) shows which
        // method is stored.
        return (param, callback) -> result;
    }

    @After
    public void tearDown() {
        store.dispatch(new HostState_CurrentAccountAction(null));
        store.dispatch(new HostState_LoginModelAction(null));
    }

    @Test
    public void dispatchedLoginIsWhatLoginUtilReads() {
        store.dispatch(new HostState_CurrentAccountAction(account(7)));
        // LoginUtil answers from both dispatched fields: the account gives id 7 and its name, and
        // the model gives the logged-in flag.
        store.dispatch(new HostState_LoginModelAction(model(LoginStateType.Logined)));

        assertTrue(LoginUtil.isLogined());
        assertEquals(7, LoginUtil.getCurrentUserId());
        assertEquals("user7", LoginUtil.getCurrentAccountName());

        // Only the model changes. With NotLogin, isLogined is false and the user id reads 0, even
        // though account 7 is still stored.
        store.dispatch(new HostState_LoginModelAction(model(LoginStateType.NotLogin)));
        assertFalse(LoginUtil.isLogined());
        assertEquals(0, LoginUtil.getCurrentUserId());
    }

    @Test
    public void everyHostStateActionReplacesItsField() {
        AccountList<Account> accounts = new AccountList<>(Collections.singletonList(account(1)));
        Account last = account(2);
        Account out = account(3);
        ApiMethodMap<String, IApiModule.IApiMethod> ui = new ApiMethodMap<>(Collections.singletonMap("u", method("U")));
        ApiMethodMap<String, IApiModule.IApiMethod> data = new ApiMethodMap<>(Collections.singletonMap("d", method("D")));

        store.dispatch(new HostState_AccountsAction(accounts));
        store.dispatch(new HostState_LastLoginAccountAction(last));
        store.dispatch(new HostState_LastLogoutAccountAction(out));
        store.dispatch(new HostState_UiModuleApiMethodsAction(ui));
        store.dispatch(new HostState_DataModuleApiMethodsAction(data));

        HostState state = store.getState();
        // assertSame: the store keeps the dispatched objects themselves.
        assertSame(accounts, state.getAccounts());
        // The last login account is read back through LoginUtil rather than the state.
        assertSame(last, LoginUtil.getLastLoginAccount());
        assertSame(out, state.getLastLogoutAccount());
        assertSame(ui, state.getUiModuleApiMethods());
        assertSame(data, state.getDataModuleApiMethods());
    }

    @Test
    public void addedUiMethodsMergeOverTheHeldOnes() {
        // A null UI map comes first, so the count below sees only the added keys.
        store.dispatch(new HostState_UiModuleApiMethodsAction(null));
        Map<String, IApiModule.IApiMethod> first = new HashMap<>();
        first.put("a", method("A1"));
        first.put("b", method("B"));
        store.dispatch(new AddUiModuleApiMethodAction(first));
        // Key "a" again: A2 replaces A1 while "b" stays, so the map holds 2 methods.
        store.dispatch(new AddUiModuleApiMethodAction(Collections.singletonMap("a", method("A2"))));

        Map<String, IApiModule.IApiMethod> methods = store.getState().getUiModuleApiMethods();
        assertEquals(2, methods.size());
        assertEquals("A2", methods.get("a").invoke(null, null));
        assertEquals("B", methods.get("b").invoke(null, null));
    }
}
