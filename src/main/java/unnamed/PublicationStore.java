/*
 * Keeps the reading app's local data: the publication list, the owned items and the issue
 * description are cached in static volatile fields and loaded lazily from encrypted XML files in
 * the app's private files directory, decrypted with CryptUtil and parsed by the Simple XML
 * Persister. Download methods fetch over HTTPS and write the same encrypted form the loaders read,
 * or raw PNG covers that loadCover decodes, downloading again when a file is missing or
 * unreadable. SharedPreferences hold the user id, the push registration id tagged with the app
 * version, and the expected sample PDF size. The reset and clear methods null a cache so the next
 * read reloads it from its file.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import hu.renritec.core.data.IssueDescription;
import hu.renritec.core.data.ItemsOwned;
import hu.renritec.core.data.Publication;
import hu.renritec.core.data.Publications;
import hu.renritec.core.util.CryptUtil;
import hu.renritec.reader.activity.ReaderActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class PublicationStore
{
    private static final Logger log = new Logger(PublicationStore.class.getSimpleName());
    /**
     * Set only after a successful parse in readPublications and cleared by clearPublications;
     * findPublication reads it and loads it when it is null.
     */
    private static volatile ArrayList<Publication> publications;
    /**
     * Null means not loaded yet or the last load failed, so isOwned tries the file again on every
     * call while it stays null.
     */
    private static volatile ItemsOwned itemsOwned;
    /**
     * Null until loadIssueDescription parses the file; a failed load leaves it null and the next
     * call retries.
     */
    private static volatile IssueDescription issueDescription;

    /**
     * Cuts everything up to and including the first "?>", so "<?xml version=\"1.0\"?><a/>" becomes
     * "<a/>" before it is encrypted and stored.
     */
    public static String stripXmlHeader(String xml)
    {
        return xml.substring(xml.indexOf("?>") + 2);
    }

    /**
     * These path helpers only build File objects inside getFilesDir and create nothing on disk.
     */
    public static File publicationsFile(Context context)
    {
        return new File(context.getFilesDir(), "publications.xml");
    }

    public static File itemsOwnedFile(Context context)
    {
        return new File(context.getFilesDir(), "itemsOwned.xml");
    }

    public static File descriptionFile(Context context)
    {
        return new File(context.getFilesDir(), "description.xml");
    }

    /**
     * The PDF is named after the publication id, for example id 42 gives "42.pdf".
     */
    public static File pdfFile(Context context, int publicationId)
    {
        return new File(context.getFilesDir(), publicationId + ".pdf");
    }

    public static File sampleFile(Context context)
    {
        return new File(context.getFilesDir(), "sample.pdf");
    }

    public static boolean isSampleValid(Context context)
    {
        File file = sampleFile(context);
        // The stored size defaults to -1, which no real file length can equal, so the sample
        // counts as invalid until saveSamplePdfSize has recorded its size.
        return file != null && file.exists() && file.length() == getSamplePdfSize(context);
    }

    public static boolean deletePdf(Context context, int publicationId)
    {
        // Returns File.delete's result, so false also when no PDF was downloaded for that id.
        return pdfFile(context, publicationId).delete();
    }

    public static void resetItemsOwned(Context context)
    {
        itemsOwned = null;
        // Id 0 is passed only to force the file to be read again; the ownership answer is
        // discarded.
        isOwned(context, 0);
    }

    public static boolean isOwned(Context context, int publicationId)
    {
        // Loads the cache once: the whole file goes into a buffer sized by its length, is
        // decrypted to XML and is parsed into ItemsOwned.
        if (itemsOwned == null) {
            File file = itemsOwnedFile(context);
            Serializer serializer = new Persister();
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                byte fileContent[] = new byte[(int)file.length()];
                in.read(fileContent);
                String ownedXml = CryptUtil.decryptString(fileContent);
                itemsOwned = serializer.read(ItemsOwned.class, ownedXml);
            } catch (Exception e) {
                // A missing file, failed decryption or bad XML all end here and leave the cache
                // null, so the method answers false.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {}
                }
            }
        }
        if (itemsOwned == null)
            return false;
        // With a loaded cache, ownership is just membership of the id in the parsed id list.
        return itemsOwned.getPublicationIDs().contains(publicationId);
    }

    public static void addOwned(Context context, int publicationId)
    {
        // Changes only the in-memory list; resetItemsOwned reloads from the file and clearUserId
        // deletes it, so both drop ids added here.
        if (!isOwned(context, publicationId)) {
            if (itemsOwned == null)
                itemsOwned = new ItemsOwned();
            itemsOwned.getPublicationIDs().add(publicationId);
        }
    }

    public static void resetIssueDescription()
    {
        // The next loadIssueDescription call reads the description file again.
        issueDescription = null;
    }

    public static IssueDescription loadIssueDescription(Context context)
    {
        // Same decrypt-and-parse path as isOwned, but any failure makes the method return null, so
        // callers must allow for a missing description.
        if (issueDescription == null) {
            File file = descriptionFile(context);
            Serializer serializer = new Persister();
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                byte fileContent[] = new byte[(int)file.length()];
                in.read(fileContent);
                String descriptionXml = CryptUtil.decryptString(fileContent);
                issueDescription = serializer.read(IssueDescription.class, descriptionXml);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        log.error(ex);
                    }
                }
            }
        }
        return issueDescription;
    }

    /** Reads an XML reply and keeps it in file, without its header and encrypted, as the cached XML files are kept. */
    static void saveXml(HttpURLConnection connection, File file) throws Exception
    {
        // A non-200 status throws before the target file is opened, so the previously stored copy
        // stays intact.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP RESPONSE NOT OK!");
        }
        StringBuilder sb = new StringBuilder();
        // Characters are decoded as UTF-8 and appended one at a time until the stream ends.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            int i;
            while ((i = in.read()) != -1) {
                sb.append((char) i);
            }
        }
        // FileOutputStream truncates an existing file, so the new reply replaces the old one
        // completely.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(CryptUtil.encryptString(stripXmlHeader(sb.toString())));
        }
    }

    /**
     * The target file name does not depend on issueId, so only one issue's publication list is
     * kept on disk at a time.
     */
    public static void downloadIssueXml(Context context, int issueId) throws Exception
    {
        InputStreamReader in = null;
        OutputStream out = null;
        File file = publicationsFile(context);

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("https://publisher.example/android_app/issueservice.php")
                .append("?id=")
                .append(issueId);
            URL url = new URL(sb.toString());
            HttpURLConnection urlConnection = SslHelper.openConnection(url, true);
            urlConnection.setRequestMethod("GET");

            // Failing before the output stream is opened leaves any existing publications file
            // untouched.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP RESPONSE NOT OK!");
            }

            in = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");

            // The builder that held the URL is reused to collect the reply body.
            sb.setLength(0);

            int i = in.read();
            while (i != -1) {
                sb.append((char)i);
                i = in.read();
            }

            String publicationsXml = stripXmlHeader(sb.toString());

            // The file is opened only after the whole reply has been read, so a broken download
            // never truncates the stored list.
            out = new FileOutputStream(file);
            out.write(CryptUtil.encryptString(publicationsXml));
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown after logging so readPublications sees the failure and
            // returns an empty list.
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ArrayList<Publication> loadPublications(Context context, int issueId)
    {
        // Allows a download when no local file exists yet.
        return readPublications(context, issueId, true);
    }

    /**
     * With download false a missing file ends in the catch block, so the result is an empty list
     * rather than null.
     */
    public static ArrayList<Publication> readPublications(Context context, int issueId,
            boolean download)
    {
        InputStream in = null;

        try {
            // A download happens only when the file is absent; an existing file is never refreshed
            // here, so newer data needs downloadIssueXml or removal of the file.
            if (!publicationsFile(context).exists() && download)
                downloadIssueXml(context, issueId);

            File file = publicationsFile(context);
            in = new FileInputStream(file);
            byte fileContent[] = new byte[(int)file.length()];
            in.read(fileContent);
            String publicationsXml = CryptUtil.decryptString(fileContent);
            Serializer serializer = new Persister();
            Publications topelement = serializer.read(Publications.class, publicationsXml);
            // Only this success path updates the shared cache.
            publications = topelement.getPublications();
            return publications;
        } catch (Exception e) {
            e.printStackTrace();
            // A fresh empty list is returned, and the cache keeps whatever it held before.
            return new ArrayList<Publication>();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    log.error(ex);
                }
            }
        }
    }

    public static Publication findPublication(Context context, int publicationId, int issueId)
    {
        // readPublications keeps the list only when it was read; a failure's empty list is not kept
        ArrayList<Publication> list = publications;
        // The issue id matters only when the cache is empty and a load, possibly with a download,
        // is needed.
        if (list == null)
            list = loadPublications(context, issueId);

        // Linear search by id; for example, with ids 5, 7 and 9 loaded, asking for 7 returns the
        // second entry and asking for 8 returns null.
        for (Publication p : list) {
            if (p.getId() == publicationId)
                return p;
        }

        return null;
    }

    /**
     * Synchronized on the class together with coverBitmap and loadCover, so two threads never
     * write the same cover file at once; the unsynchronized methods are not blocked by this lock.
     */
    public synchronized static void downloadCover(Context context, int publicationId,
            ImageSource source) throws Exception
    {
        String coverName, coverUrl;
        InputStream in = null;
        FileOutputStream out = null;

        StringBuilder sb = new StringBuilder();

        // The local name is the id followed by a suffix chosen by source: id 42 with COVER gives
        // "42cover.png", PREVIEW gives "42cover_android.png", and THUMB or any other value gives
        // "42thumb.png".
        sb.append(publicationId);
        switch (source) {
            case COVER:
                sb.append("cover.png");
                break;
            case THUMB:
                sb.append("thumb.png");
                break;
            case PREVIEW:
                sb.append("cover_android.png");
                break;
            default:
                sb.append("thumb.png");
                break;
        }
        coverName = sb.toString();

        sb.setLength(0);
        // The URL uses the same suffix under the publication's folder, so id 42 with COVER fetches
        // "42/cover.png" from that folder.
        sb.append("https://publisher.example/publication/")
            .append(publicationId)
            .append("/");

        switch (source) {
            case COVER:
                sb.append("cover.png");
                break;
            case THUMB:
                sb.append("thumb.png");
                break;
            case PREVIEW:
                sb.append("cover_android.png");
                break;
            default:
                sb.append("thumb.png");
                break;
        }

        coverUrl = sb.toString();

        try {
            URL url = new URL(coverUrl);
            HttpURLConnection urlConnection = SslHelper.openConnection(url, true);

            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP RESPONSE NOT OK!");
            }

            // openFileOutput writes into getFilesDir, the same directory loadCover reads from, and
            // is opened only after the 200 check passes.
            out = context.openFileOutput(coverName, Context.MODE_PRIVATE);
            in = urlConnection.getInputStream();

            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            // Copies the body in chunks of up to 1024 bytes until end of stream.
            while ((bufferLength = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, bufferLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized static Bitmap coverBitmap(Context context, int publicationId,
            ImageSource source) throws Exception
    {
        // Always allows a download, so a missing or undecodable cover is fetched and the
        // download's exceptions reach the caller.
        return loadCover(context, publicationId, source, true);
    }

    /**
     * Java monitors are reentrant, so calling the synchronized downloadCover while this method
     * holds the class lock does not block.
     */
    public synchronized static Bitmap loadCover(Context context, int publicationId,
            ImageSource source, boolean download) throws Exception
    {
        String coverName;
        StringBuilder sb = new StringBuilder();

        // Builds the same file name as downloadCover so both methods point at one file.
        sb.append(publicationId);
        switch (source) {
            case COVER:
                sb.append("cover.png");
                break;
            case THUMB:
                sb.append("thumb.png");
                break;
            case PREVIEW:
                sb.append("cover_android.png");
                break;
            default:
                sb.append("thumb.png");
                break;
        }
        coverName = sb.toString();

        File file = new File(context.getFilesDir(), coverName);
        if (!file.exists()) {
            // Without permission to download, a missing cover yields null instead of a network
            // call.
            if (!download)
                return null;
            downloadCover(context, publicationId, source);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // A file that exists but will not decode, such as a partial download, is fetched once
        // more; if the second decode also fails the method returns null.
        if (bitmap == null && download) {
            downloadCover(context, publicationId, source);
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bitmap;
    }

    public static boolean clearUserId(Context context)
    {
        // Every preference method here uses the same private preferences file named by this string
        // resource.
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_pubstore), Context.MODE_PRIVATE);

        // With no stored id the method returns false and leaves the owned-items file and cache
        // untouched.
        if (prefs.contains("KEY_USERID")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("KEY_USERID");
            // commit writes synchronously, so the removal is on disk before the method returns.
            editor.commit();
            // Deleting the file and clearing the cache makes the next isOwned call answer false
            // for every id.
            itemsOwnedFile(context).delete();
            itemsOwned = null;
            return true;
        }

        return false;
    }

    public static void saveUserId(Context context, long userId)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_pubstore), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // -1 is the "no user" value in getUserId, so saving -1 reads back as no user.
        editor.putLong("KEY_USERID", userId);
        editor.commit();
    }

    public static Long getUserId(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_pubstore), Context.MODE_PRIVATE);

        long userId = prefs.getLong("KEY_USERID", -1);
        // The -1 default stands for "no user id stored" and is turned into null.
        if (userId == -1)
            return null;

        return Long.valueOf(userId);
    }

    public static boolean hasUserId(Context context)
    {
        return getUserId(context) != null;
    }

    public static Intent readerIntent(Context context, Publication publication)
    {
        // Returns null when the publication is null or its PDF has not been downloaded, so callers
        // must check the result.
        if (publication == null)
            return null;

        File file = pdfFile(context, publication.getId());
        if (!file.exists())
            return null;

        Intent intent = new Intent(context, ReaderActivity.class);
        // The extras carry the PDF path, the id, the title and a background drawable for the
        // reader screen.
        intent.putExtra("pdf_file_name", file.getAbsolutePath());
        intent.putExtra("pdf_publication_id", publication.getId());
        intent.putExtra("pdf_issue_title", publication.getTitle());
        intent.putExtra("pdf_BACKGROUND_RESOURCE_ID", R.drawable.book_background_fw_android);
        return intent;
    }

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_pubstore), Context.MODE_PRIVATE);
        String registrationId = prefs.getString("registration_id", "");
        // An empty string means no registration, so callers must register again.
        if (registrationId.isEmpty()) {
            log.info("Registration not found.");
            return "";
        }
        // Check if app was updated
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            log.info("App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Looking up the app's own package should not fail, so a NameNotFoundException is turned into
     * an unchecked exception instead of being declared.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static void saveRegistrationId(Context context, String registrationId) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_pubstore), Context.MODE_PRIVATE);
        // Storing the current version with the id lets getRegistrationId discard it after an app
        // update.
        int appVersion = getAppVersion(context);
        log.info(
                "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", registrationId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    public static void showAlert(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sample_store_synchronization_failed_title);
        builder.setMessage(R.string.sample_store_synchronization_failed_message);
        // The single confirm button only dismisses the dialog.
        builder.setPositiveButton(R.string.dialog_confirm, new DismissClickListener());
        builder.show();
    }

    public static void saveSamplePdfSize(Context context, int size)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_pubstore), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so isSampleValid sees the new size right after this call.
        editor.putInt("SAMPLE_PDF_SIZE_KEY", size).commit();
    }

    public static int getSamplePdfSize(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.preferences_pubstore), Context.MODE_PRIVATE);
        // -1 means no size recorded yet, which makes isSampleValid false.
        return prefs.getInt("SAMPLE_PDF_SIZE_KEY", -1);
    }

    public static void clearPublications()
    {
        // The next findPublication call reloads the list from the file, downloading it if absent.
        publications = null;
    }
}
