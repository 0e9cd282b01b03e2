/*
 * Keeps this device's login accounts in one in-memory list, newest first, mirrored to
 * SharedPreferences as Gson JSON. init replaces the list from storage, so it must run before reads
 * reflect saved data. addAccount and removeAccount change the list and rewrite the whole JSON each
 * time. All public methods synchronize on the single instance.
 */
package com.valvavo.lx_library.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvavo.lx_library.model.account.Account;
import com.valvavo.lx_library.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The accounts that logged in on this device, newest first, kept in SharedPreferences.
 */
public class AccountManager {
    private static final String SP_NAME = "valvavo_accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    private final List<Account> mAccounts = new ArrayList<>();

    private AccountManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches Holder.
     */
    private static class Holder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init(Context context) {
        String json = PreferenceUtil.getSharedPreferences(context, SP_NAME).getString(KEY_ACCOUNTS, "");
        mAccounts.clear();
        if (!TextUtils.isEmpty(json)) {
            List<Account> saved = new Gson().fromJson(json, new TypeToken<List<Account>>() {}.getType());
            mAccounts.addAll(saved);
        }
    }

    /**
     * A copy: the login dialog edits the list it gets before it removes the account here.
     */
    public synchronized List<Account> getAccounts() {
        return new ArrayList<>(mAccounts);
    }

    public synchronized Account getLastLoginAccount() {
        return mAccounts.isEmpty() ? null : mAccounts.get(0);
    }

    public synchronized void addAccount(Context context, Account account) {
        // Drops every entry with the same user name, so logging in again moves that account to the
        // front instead of listing it twice. TextUtils.equals treats two null names as equal.
        Iterator<Account> iterator = mAccounts.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getUserName(), account.getUserName())) {
                iterator.remove();
            }
        }
        mAccounts.add(0, account);
        save(context);
    }

    public synchronized void removeAccount(Context context, int index) {
        // An index out of range is ignored, and nothing is saved.
        if (index >= 0 && index < mAccounts.size()) {
            mAccounts.remove(index);
            save(context);
        }
    }

    private void save(Context context) {
        PreferenceUtil.write(PreferenceUtil.getEditor(context, SP_NAME), KEY_ACCOUNTS, new Gson().toJson(mAccounts));
    }
}
