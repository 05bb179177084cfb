/*
 * Shows a dialog that lists the requested runtime permissions in readable text; the user's choice
 * either resumes or cancels the pending permission request.
 */
package me.dradalin.framework.adapter

import android.content.Context
import android.text.TextUtils
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.runtime.Permission
import ezy.handy.extension.dialog

class DefaultRationale : Rationale<List<String>> {
    override fun showRationale(context: Context, permissions: List<String>, executor: RequestExecutor) {
        // Puts each permission's display text on its own line.
        val rationale = TextUtils.join("\n", Permission.transformText(context, permissions))
        // Neither button is required, so the request stays pending until one of them is tapped.
        context.dialog("需要允许以下权限以便程序继续执行：\n\n$rationale", "提示")
                .setPositiveButton("继续") { _, _ -> executor.execute() }
                .setNegativeButton("取消") { _, _ -> executor.cancel() }
                .show()
    }
}
