/*
 * Appends text lines to a file in the application's external files directory, doing the work on
 * the IO pool of the blankj ThreadUtils. The file name is fixed when the object is built. Each
 * writeContent call looks up the application through IModuleSceneAdService, deletes the file once
 * it has grown past 256 MiB, then appends the content with a newline.
 */
package com.telmeno.core.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;

import unnamed.Strings;

public class WriteLogger {
    private final static String defaultFileName = Strings.decode("");

    private final String fileName;

    /**
     * Package-private; callers obtain instances through LogUtils.saveLocal.
     */
    WriteLogger(@Nullable String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = Strings.decode("");
        } else {
            this.fileName = fileName;
        }
    }

    public void writeContent(String content) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                final IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
                Context application = adService.getApplication();
                // If no application is available yet, the content is dropped without any error.
                if (application == null) {
                    return null;
                }
                File path = new File(
                        application.getExternalFilesDir(Strings.decode("")),
                        fileName
                );

                long fileSize = FileUtil.getFileSize(path);
                // The limit is 256 * 1024 * 1024 = 268,435,456 bytes. Going over it deletes the
                // whole file, so the append below starts a new file rather than trimming the old
                // one.
                if (path.exists() && fileSize > 256 * 1024 * 1024) {
                    FileUtil.deleteFile(path.getPath());
                }

                // The true flag appends, so each call adds one line after the existing content.
                FileIOUtils.writeFileFromString(path, content + "\n", true);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            // Exceptions thrown in doInBackground arrive here and are ignored.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }
}
