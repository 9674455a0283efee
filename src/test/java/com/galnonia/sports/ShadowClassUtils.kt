package com.galnonia.sports

import android.content.Context
import com.alibaba.android.arouter.utils.ClassUtils
import java.io.File
import java.net.JarURLConnection
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * ARouter finds its route tables by scanning the APK's dex files, which a Robolectric host does not
 * have: this lists the classes of the package from the class path instead.
 */
@Implements(ClassUtils::class)
class ShadowClassUtils {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val dir = packageName.replace('.', '/')
            val names = mutableSetOf<String>()
            ShadowClassUtils::class.java.classLoader!!.getResources(dir).toList().forEach { url ->
                if (url.protocol == "jar") {
                    (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                        .map { it.name }
                        .filter { it.startsWith("$dir/") && it.endsWith(".class") && it.count { c -> c == '/' } == dir.count { c -> c == '/' } + 1 }
                        .forEach { names.add(it.removeSuffix(".class").replace('/', '.')) }
                } else {
                    File(url.toURI()).listFiles()?.filter { it.name.endsWith(".class") }
                        ?.forEach { names.add("$packageName.${it.name.removeSuffix(".class")}") }
                }
            }
            return names
        }
    }
}
