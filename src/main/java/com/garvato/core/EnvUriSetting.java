package com.garvato.core;

/** The server environments LinkUriProvider selects between, each with its data host. */
public enum EnvUriSetting {
    Dev("datatest.mobile-app.example"),
    Product("data.mobile-app.example"),
    Test("datatest.mobile-app.example");

    private final String dataDomain;

    EnvUriSetting(String dataDomain) {
        this.dataDomain = dataDomain;
    }

    public String getDataDomain() {
        return dataDomain;
    }
}
