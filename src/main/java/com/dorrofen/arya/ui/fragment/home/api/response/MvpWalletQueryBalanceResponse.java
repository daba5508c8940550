package com.dorrofen.arya.ui.fragment.home.api.response;

/**
 * Wallet balance reply; walletServerFlag/walletServerText tell whether the wallet service is
 * available and what to show when it is not.
 */
public class MvpWalletQueryBalanceResponse {
    /**
     * The balance is kept as the String the server sends, with no parsing. A missing
     * walletServerFlag reads as false, the Java default.
     */
    private String balance;
    private boolean walletServerFlag;
    private String walletServerText;

    public String getBalance() {
        return balance;
    }

    public boolean isWalletServerFlag() {
        return walletServerFlag;
    }

    public String getWalletServerText() {
        return walletServerText;
    }
}
