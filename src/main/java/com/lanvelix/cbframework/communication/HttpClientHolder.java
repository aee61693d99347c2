/*
 * Creates one DefaultHttpClient when the class is first loaded and shares it through a static
 * field. The client uses 30-second socket and connect timeouts, an 8 KB buffer and TCP no-delay,
 * with HTTP/1.1, UTF-8 and expect-continue. Plain http is registered on port 80. https on port 443
 * trusts only certificates from the bundled BKS resource and checks hostnames strictly. The
 * application must already be available from FrameworkManager2 when the class loads, because the
 * trust store is read from its resources.
 */
package com.lanvelix.cbframework.communication;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.log.CBLogger;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientHolder {
    public static final DefaultHttpClient client;

    static {
        HttpParams params = new BasicHttpParams();

        // Both timeouts are in milliseconds, so 30000 is 30 seconds.
        params.setIntParameter("http.socket.timeout", 30000);
        params.setIntParameter("http.connection.timeout", 30000);
        params.setIntParameter("http.socket.buffer-size", 8192);
        params.setBooleanParameter("http.tcp.nodelay", true);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        supportedSchemes.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        // If the trust store cannot be loaded, the error is only logged and the client is built
        // with just the http scheme.
        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");

            InputStream instream = FrameworkManager2.getApplication().getResources()
                    .openRawResource(R.raw.cbframework_trustcerts);
            trustStore.load(instream, "".toCharArray());
            instream.close();

            SSLSocketFactory sf = new SSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            supportedSchemes.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            CBLogger.t(e);
        }

        // Allows at most 10 pooled connections to each route.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));

        // A thread-safe manager lets the single shared client serve requests from several threads.
        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, supportedSchemes);
        client = new DefaultHttpClient(ccm, params);
        // Redirects are handled by CBRedirectHandler.
        client.setRedirectHandler(new CBRedirectHandler());
    }
}
