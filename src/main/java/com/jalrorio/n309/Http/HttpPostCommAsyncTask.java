package com.jalrorio.n309.Http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalrorio.n309.Util.SharedPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class HttpPostCommAsyncTask extends AsyncTask<Void, Void, String> {

    public enum RequestMethod { POST, GET, MULTIPART }

    public interface OnHttpPostCommAsyncTaskListener {
        // result: 서버 응답, 실패면 null 이고 exception 에 이유
        void onHttpPostCommAsyncTaskResult(String result, Exception exception);
    }

    private static final String LINE = "\r\n";

    private final Context context;
    private final String url;
    private final Map<String, String> param;
    private final Uri fileUri;
    private final String fileKey;
    private final RequestMethod requestMethod;
    private OnHttpPostCommAsyncTaskListener listener;
    private Exception exception;

    public HttpPostCommAsyncTask(Context context, String url, Map<String, String> param, RequestMethod requestMethod) {
        this(context, url, param, null, null, requestMethod);
    }

    public HttpPostCommAsyncTask(Context context, String url, Map<String, String> param, Uri fileUri, String fileKey, RequestMethod requestMethod) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.param = param;
        this.fileUri = fileUri;
        this.fileKey = fileKey;
        this.requestMethod = requestMethod;
    }

    public void setOnHttpPostCommAsyncTaskListener(OnHttpPostCommAsyncTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String query = toQuery();
            boolean isGet = requestMethod == RequestMethod.GET;
            HttpURLConnection conn = (HttpURLConnection) new URL(isGet && !query.isEmpty() ? url + "?" + query : url).openConnection();
            // 세션 쿠키
            String cookie = SharedPreferenceUtil.getString(context, "cookie", null);
            if (cookie != null) conn.setRequestProperty("Cookie", cookie);

            if (!isGet) {
                byte[] body;
                if (requestMethod == RequestMethod.MULTIPART) {
                    String boundary = UUID.randomUUID().toString();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = toMultipart(boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    body = query.getBytes("UTF-8");
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }

            String setCookie = conn.getHeaderField("Set-Cookie");
            if (setCookie != null) SharedPreferenceUtil.putString(context, "cookie", setCookie.split(";")[0]);
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), "UTF-8");
            }
        } catch (IOException e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) listener.onHttpPostCommAsyncTaskResult(result, exception);
    }

    private String toQuery() throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (entry.getValue() == null) continue;
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private byte[] toMultipart(String boundary) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (entry.getValue() == null) continue;
            body.write(("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE + LINE
                    + entry.getValue() + LINE).getBytes("UTF-8"));
        }
        body.write(("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + fileUri.getLastPathSegment() + "\"" + LINE
                + "Content-Type: application/octet-stream" + LINE + LINE).getBytes("UTF-8"));
        try (InputStream in = context.getContentResolver().openInputStream(fileUri)) {
            body.write(readAll(in));
        }
        body.write((LINE + "--" + boundary + "--" + LINE).getBytes("UTF-8"));
        return body.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
