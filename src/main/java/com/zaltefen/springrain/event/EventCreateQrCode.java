/*
 * Holds the inputs for QR code creation: a JSON string, a URL and a logo string, each null until
 * its setter runs. No method here builds the code.
 */
package com.zaltefen.springrain.event;

/**
 * 用于生成二维码
 */

public class EventCreateQrCode {
    private String codeJson;
    private String codeUrl;
    private String codeLogo;

    public String getCodeJson() {
        return codeJson;
    }

    public void setCodeJson(String codeJson) {
        this.codeJson = codeJson;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public void setCodeLogo(String codeLogo) {
        this.codeLogo = codeLogo;
    }

    public String getCodeLogo() {
        return codeLogo;
    }
}
