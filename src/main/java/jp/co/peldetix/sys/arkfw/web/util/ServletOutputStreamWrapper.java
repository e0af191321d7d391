/*
 * Passes content type, headers and the output stream through to the response given by
 * setSevletResponse, which must be called first; until then every other method throws
 * NullPointerException.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * Facade にレスポンスの出力ストリームを渡すためのラッパ（ダウンロード用）。<br>
 * Facade メソッドの引数に宣言すると FwFacadeInvokeHelper が生成して渡す。
 */
public class ServletOutputStreamWrapper {

    private HttpServletResponse response;

    public void setSevletResponse(HttpServletResponse response) {
        this.response = response;
    }

    public void setContentType(String contentType) {
        response.setContentType(contentType);
    }

    public void setHeader(String name, String value) {
        response.setHeader(name, value);
    }

    public OutputStream getOutputStream() throws IOException {
        return response.getOutputStream();
    }
}
