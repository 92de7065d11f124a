/*
 * A Kotlin property delegate that stores one value under a fixed key in the app's private
 * SharedPreferences file, which is named after the package. Reads choose the getter from the
 * runtime type of defaultValue, and writes choose the putter from the type of the value. Any other
 * type is Java-serialized into a URL-encoded string. Read failures fall back to defaultValue, and
 * write failures are ignored.
 */
package app.cache

import android.content.Context
import android.content.SharedPreferences
import com.rallemex.flip.win.GameApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.reflect.KProperty

class PrefDelegate<in R, T>(val key: String, val defaultValue: T) {
    operator fun getValue(thisRef: R?, property: KProperty<*>): T {
        var result = defaultValue
        try {
            // If the key holds a different type, the typed getter throws ClassCastException, the
            // exception is caught, and defaultValue is returned. A null result from !! also
            // returns defaultValue.
            result = when (defaultValue) {
                is Long -> prefs.value.getLong(key, defaultValue)
                is Int -> prefs.value.getInt(key, defaultValue)
                is String -> prefs.value.getString(key, defaultValue)
                is Float -> prefs.value.getFloat(key, defaultValue)
                is Boolean -> prefs.value.getBoolean(key, defaultValue)
                else -> deserialize<Any>(prefs.value.getString(key, serialize(defaultValue)) ?: "")
            }!! as T
        }catch (e: Exception) {
        }
        return result
    }
    operator fun setValue(thisRef: R?, property: KProperty<*>, value: T) {
        try {
            // apply() saves asynchronously. If an exception is thrown, it is caught and the
            // previous stored value stays.
            prefs.value.edit().apply {

                when (value) {
                    is Long -> putLong(key, value)
                    is Int -> putInt(key, value)
                    is String -> putString(key, value)
                    is Float -> putFloat(key, value)
                    is Boolean -> putBoolean(key, value)
                    else -> putString(key, serialize(value))
                }

            }.apply()
        }catch (e: Exception){

        }
    }


    /**
     * Each delegate has its own lazy, but every one of them opens the same file.
     */
    private val prefs = lazy(SharedPrefsFactory)

    private object SharedPrefsFactory : () -> SharedPreferences {
        override fun invoke(): SharedPreferences {
            val context = GameApplication.getAppContext()
            return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        }
    }

    // 非基本类型以 Java 序列化后的 ISO-8859-1 字符串再经 URL 编码保存
    private fun <A> deserialize(str: String): A {
        val decodedStr = URLDecoder.decode(str, "UTF-8")
        // ISO-8859-1 maps each byte to exactly one char and back, so the serialized bytes survive
        // the string round trip, and URL encoding keeps them storable as text.
        val byteArrayInputStream = ByteArrayInputStream(decodedStr.toByteArray(charset("ISO-8859-1")))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val obj = objectInputStream.readObject()
        objectInputStream.close()
        byteArrayInputStream.close()
        return obj as A
    }

    private fun <A> serialize(o: A): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(o)
        val objectStr = byteArrayOutputStream.toString("ISO-8859-1")
        val encodeStr = URLEncoder.encode(objectStr, "UTF-8")
        objectOutputStream.close()
        byteArrayOutputStream.close()
        return encodeStr
    }
}
