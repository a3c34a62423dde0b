/*
 * Collects stateless helpers for the app: bitmap cropping and rounding, dp and sp to pixel
 * conversion, dialogs, Java serialization to a letter-only string, backslash-separated saved-game
 * titles, a chat blacklist kept in shared preferences, interstitial ad display, endgame pattern
 * checks on a checkers board, and small collection, sequence and text helpers. The object keeps no
 * state of its own, and all shared state lives in the singletons and settings objects it reads.
 * Some helpers build on one another: mapOf and mutableMapOf fill maps through putAll,
 * getProgressionLastElement depends on mod, hasParentTitle depends on getParentTitle, and
 * isWhiteTrapped depends on hasTrappedStone.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.billing.AdManager
import app.ads.AdSessionManager
import app.ads.InterstitialEventListener
import app.ads.YandexAdManager
import go.board.tree.Board
import go.board.tree.Square
import app.checkers.ai.Position
import go.board.model.Side
import app.game.ui.BoardOptions
import game.board.view.online.profile.UserProfileDifinition
import game.ui.AppDialog
import game.ui.R
import elmelio.ui.settings.GameBase
import j.util.AppSettings
import j.util.ResultCallback
import j.util.StringUtil
import elmelio.ui.games.SavedBoardGame
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Collections
import kotlin.reflect.KClass

object AppUtils {

    @JvmStatic
    fun setRoundedBitmap(options: BoardOptions, imageView: ImageView, bitmap: Bitmap) {
        val roundedBitmap = RoundedBitmapDrawableFactory.create(options.context.resources, bitmap)
        // The corner radius is a quarter of the bitmap width in pixels, so a 100 px wide bitmap
        // gets a radius of 25.
        roundedBitmap.cornerRadius = bitmap.width * 0.25f
        imageView.setImageDrawable(roundedBitmap)
    }

    @JvmStatic
    fun scaleCropBitmap(source: Bitmap, width: Int, height: Int): Bitmap {
        val w = source.width
        val h = source.height

        // When the size already matches, the same instance is returned rather than a copy.
        if (width == w && height == h)
            return source

        val matrix = Matrix()

        val widthScale = width.toFloat() / w
        val heightScale = height.toFloat() / h

        // The larger of the two factors makes the scaled source cover both target dimensions, and
        // the overflow on the other axis is cropped away.
        val scale = Math.max(widthScale, heightScale)

        matrix.setScale(scale, scale)

        // These give the source region that lands exactly on the target after scaling. For
        // example, a 200x100 source with a 50x50 target gives scale 0.5 and a 100x100 region.
        val reqWidth = Math.round(width / scale)
        val reqHeight = Math.round(height / scale)

        // The region is centred. In the 200x100 example x = 100 - 50 = 50 and y = 50 - 50 = 0, so
        // the middle square is kept.
        val x = (w * 0.5f - reqWidth / 2).toInt()
        val y = (h * 0.5f - reqHeight / 2).toInt()

        return Bitmap.createBitmap(
                source,
                Math.max(Math.min(x, w - reqWidth), 0),
                Math.max(Math.min(y, h - reqHeight), 0),
                reqWidth,
                reqHeight,
                matrix,
                true)
    }

    fun showErrorDialog(context: Context, message: String) {
        val dialog = AppDialog(context, R.layout.single_button_dialog, AppDialog.DEFAULT_THEME)
        dialog.setTitleAndMessage(context.getResources().getString(R.string.term_error_header), message)
        // A null listener means the OK button only closes the dialog.
        dialog.setButton(R.string.term_button_ok, null)
        AppDialog.show(context, dialog)
    }

    fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> {
        if (pairs.isNotEmpty()) {
            // LinkedHashMap keeps the order of the pairs. A repeated key keeps its first position
            // but takes the last value.
            val map = LinkedHashMap<K, V>(pairs.size)
            putAll(map, pairs)
            return map
        }
        return emptyMap()
    }

    // Each byte is stored as two letters from 'a' to 'p', high nibble first.
    @JvmStatic
    @Throws(IOException::class, ClassNotFoundException::class)
    fun deserializeFromHex(hex: String?): kotlin.Any? {
        // Null and empty input both give null, which mirrors serializeToHex turning null into an
        // empty string.
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        val len = hex.length;
        var data = ByteArray(len / 2);
        for (i in 0 until len step 2) {
            // The high letter's offset is shifted left by four and added to the low offset. For
            // example "km" gives 10 shl 4 = 160, which toByte makes -96, and adding 12 gives -84,
            // the signed byte 0xAC.
            data[i / 2] = ((hex[i] - 'a').shl(4).toByte() + (hex[i + 1] - 'a').toByte()).toByte()
        }
        return ObjectInputStream(data.inputStream()).readObject()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun serializeToHex(o: Serializable?): String {
        if (o == null) {
            // An empty string stands for null, and deserializeFromHex turns it back into null.
            return "";
        }
        val bos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(bos)
        oos.writeObject(o)
        // The stream is closed before toByteArray so that all buffered object data is flushed into
        // bos.
        oos.close()
        var hex = StringBuffer()
        val data = bos.toByteArray()
        for (i in data.indices) {
            // The mask keeps the high nibble free of the sign extension from shr. Adding 97 ('a')
            // maps 0..15 to 'a'..'p', so the byte 0xAC becomes "km".
            hex.append((((data[i].toInt() shr 4) and 0xf) + 97).toChar());
            hex.append(((data[i].toInt() and 0xf) + 97).toChar());
        }
        return hex.toString()
    }

    @JvmStatic
    fun floatDpToPx(dp: Float, context: Context): Float {
        val metrics = context.getResources().getDisplayMetrics()
        // DENSITY_DEFAULT is 160 dpi, so 10 dp on a 480 dpi screen gives 30 px. The fraction is
        // kept.
        return (dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
    }

    fun dpToPx(dp: Int): Int {
        // Uses the resources of AppSettings.instance instead of a passed context, and toInt
        // truncates. For example, 10 dp at 200 dpi gives 12.5, which truncates to 12.
        val metrics = AppSettings.instance.resources.getDisplayMetrics()
        return (dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    fun spToPx(context: Context, sp: Float): Int {
        val metrics = context.getResources().getDisplayMetrics()
        // scaledDensity includes the user's font scale. Adding 0.5 before truncation rounds half
        // up for positive values.
        return (sp * metrics.scaledDensity + 0.5f).toInt()
    }

    fun dpToPxRounded(context: Context, dp: Float): Int {
        val metrics = context.getResources().getDisplayMetrics()
        // Rounds half up. At density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21.
        return ((dp * metrics.density) + 0.5f).toInt()
    }

    fun animateDialogFadeIn(dialog: Dialog) {
        // The !! throws if the dialog has no window. The animation is applied to the decor view's
        // first child, not to the decor view itself.
        val dialogView = dialog.getWindow()!!.getDecorView() as ViewGroup
        val animation = AnimationUtils.loadAnimation(dialog.getContext(), android.R.anim.fade_in);
        dialogView.getChildAt(0).startAnimation(animation);
    }

    @JvmStatic
    fun decodeBitmap(bytes: ByteArray) : Bitmap? {
        // BitmapFactory returns null when the bytes cannot be decoded as an image.
        return BitmapFactory.decodeStream(bytes.inputStream())
    }

    /**
     * Finds the last value a progression from start toward end reaches with the given step. For
     * 0..10 step 3, mod(10,3) = 1 and mod(0,3) = 0, so the result is 10 - mod(1,3) = 9. For 10
     * down to 0 step -3, the result is 0 + mod(1 - 0, 3) = 1. If start is already at or past end,
     * end itself is returned.
     */
    fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
        step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
        step < 0 -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

    @JvmStatic
    fun hasParentTitle(game: SavedBoardGame): Boolean {
        return getParentTitle(game.Title) != null
    }

    @JvmStatic
    fun getParentTitle(title: String?): String? {
        if (StringUtil.isNullOrEmpty(title)) {
            return null
        }
        // Only the first backslash counts, so "A\B\C" has parent "A". A title with no backslash
        // has no parent.
        val index = title!!.indexOf("\\")
        return if (index >= 0) title!!.substring(0, index) else null
    }

    fun getTitleLeaf(title: String?): String? {
        if (StringUtil.isNullOrEmpty(title)) {
            return title
        }
        // Drops everything up to and including the first backslash, so "A\B\C" becomes "B\C". Null
        // or empty input is returned as it is.
        var result = title!!
        val index = result.indexOf("\\")
        if (index >= 0) {
            result = title!!.substring(index + 1)
        }
        return result
    }

    fun setParentTitle(game: SavedBoardGame, parent: String?, title: String?): Boolean {
        var title = title
        // With a non-empty parent, "Folder" and "Game" give "Folder\Game", while an empty title
        // gives "Folder\". With an empty parent the title is stored unchanged.
        if (!StringUtil.isNullOrEmpty(parent)) {
            if (!StringUtil.isNullOrEmpty(title)) {
                title = parent + "\\" + title
            } else {
                title = if (!StringUtil.isNullOrEmpty(parent)) parent + "\\" else null
            }
        }

        val current = game.Title
        // Returns false, leaving the game untouched, when the combined title equals the current
        // one. Callers can use the result to tell whether anything changed.
        if (title == current) {
            return false
        }

        game.Title = title
        return true
    }

    @JvmStatic
    fun addChatBlacklistEntry(settings: GameBase, userName: String): Boolean {
        // Blank names and names already present are rejected with false, and nothing is written in
        // either case.
        if (StringUtil.isNullOrWhiteSpace(userName))
            return false
        if (settings.getChatBlacklist().contains(userName))
            return false
        // The entries are copied into a new HashSet so the set returned by getChatBlacklist is not
        // changed in place, and a fresh set instance is what gets stored.
        val blacklist = HashSet(settings.getChatBlacklist())
        blacklist.add(userName)
        // commit writes synchronously under the key "ChatBlackListKey". Its success flag is not
        // checked, so true means only that the name was new.
        settings.prefs.edit().putStringSet("ChatBlackListKey", blacklist).commit()
        return true
    }

    @JvmStatic
    fun hidesPersonalInfo(options: BoardOptions): Boolean {
        // Uses identity comparison against the Anonymous constant.
        return options.context.getProfileType() === UserProfileDifinition.Anonymous
    }

    @JvmStatic
    fun showInterstitialAd(callback: ResultCallback?) {
        val adDelay = AdManager.getInstance().longDelay

        if (AdManager.getInstance().interstitialAd != null) {
            if (!AdManager.getInstance().showInterstitial(AdManager.getInstance().longDelay, false, callback)) {
                if (callback != null)
                    callback.onResult(null)
            }
        } else if (AdSessionManager.getInstance().adSession != null && AdSessionManager.getInstance().loaded) {
            var shown = false
            val sessionManager = AdSessionManager.getInstance()
            if (!sessionManager.adGate.isAdFree() &&
                    sessionManager.adSession != null && sessionManager.loaded) {
                // longDelay is multiplied by 1000 and used both as the launch delay and as the
                // minimum time since the last full-screen ad.
                val delay = adDelay * 1000L
                if (AppSettings.isPastLaunchDelay(sessionManager.context, delay) &&
                        sessionManager.adGate.timeSinceFullAd() >= delay) {
                    sessionManager.dismissListener = callback
                    sessionManager.adSession.show()
                    shown = true
                }
            }
            if (!shown){
                if (callback != null)
                    callback.onResult(null)
            }
        } else {

            var shown = false
            val manager = YandexAdManager.getInstance()
            val activity = manager.activity
            if (!manager.adGate.isAdFree()) {
                val interstitialAd = manager.interstitialAd
                if (interstitialAd != null && interstitialAd.isLoaded &&
                        AppSettings.isPastLaunchDelay(manager.activity, 600000L) &&
                        manager.adGate.timeSinceFullAd() >= 600000L) {
                    // Marking the ad as shown before show() resets timeSinceFullAd, so the 600000L
                    // gate blocks the next attempt.
                    manager.adGate.markFullAdShown()
                    manager.interstitialAd.setInterstitialAdEventListener(
                            InterstitialEventListener(manager, callback, true, activity))
                    manager.interstitialAd.show()
                    shown = true
                }
            }
            if (!shown) {
                if (callback != null)
                    callback.onResult(null)
            }
        }
    }

    fun <T> optimizeReadOnlySet(set: Set<T>): Set<T> {
        return when (set.size) {
            0 -> emptySet<T>()
            // Collections of two or more elements are returned as the same instance, so later
            // changes to the argument remain visible.
            1 -> setOf(set.iterator().next())
            else -> set
        }
    }

    fun <K, V> mutableMapOf(vararg pairs: Pair<K, V>): MutableMap<K, V> {
        val map = LinkedHashMap<K, V>(pairs.size)
        putAll(map, pairs)
        return map
    }

    @JvmStatic
    fun isBlackTrapped(board: Board, position: Position): Boolean {
        // Applies when Black has a single piece and no men while White has no men and at least
        // three pieces. Black counts as trapped unless its piece is on a square with x + y == 7.
        // The mirrored check follows for White. Index 0 assumes findSquares returns the lone
        // piece.
        if (position.black.getMenCount() == 0 && position.black.count == 1 &&
                position.white.getMenCount() == 0 && position.white.count >= 3) {
            val blackSquares = board.findSquares(Side.BLACK)
            val p1 = blackSquares[0].pos;
            var dist = p1.x + p1.y
            if (dist != 7)
                return true
            return false
        }

        if (position.white.getMenCount() == 0 && position.white.count == 1 &&
                position.black.getMenCount() == 0 && position.black.count >= 3) {
            val whiteSquares = board.findSquares(Side.WHITE)
            val p1 = whiteSquares[0].pos;
            var dist = p1.x + p1.y
            if (dist != 7)
                return true
            return false
        }
        return false
    }

    fun hasTrappedStone(targetStones: List<Square>): Boolean {
        for (square in targetStones) {
            // True as soon as any listed square lies on the x + y == 7 line, and false for an
            // empty list.
            if (square.pos.x + square.pos.y == 7)
                return true
        }
        return false
    }

    @JvmStatic
    fun isWhiteTrapped(board: Board, position: Position): Boolean {
        // Applies when Black has a single piece and no men while White has exactly three kings.
        // The result is true only if Black's piece is on the x + y == 7 line and none of White's
        // pieces is.
        if (position.black.getMenCount() == 0 && position.black.count == 1 && position.white.kingCount == 3) {
            var blackSquares = board.findSquares(Side.BLACK)
            val white = board.findSquares(Side.WHITE)
            val p1 = blackSquares[0].pos;
            var dist = p1.x + p1.y
            if (dist == 7) {
                return !hasTrappedStone(white)
            }
            return false
        }

        if (position.white.getMenCount() == 0 && position.white.count == 1 && position.black.kingCount == 3) {
            var whiteSquares = board.findSquares(Side.WHITE)
            val black = board.findSquares(Side.BLACK)
            val p1 = whiteSquares[0].pos
            var dist = p1.x + p1.y
            if (dist == 7)
                return !hasTrappedStone(black)
            return false
        }
        return false
    }

    @JvmStatic
    fun isSumSeven(x: Int, y: Int): Boolean {
        return (x + y) == 7
    }

    @JvmStatic
    fun isDoubleTwoPattern(position: Position): Boolean {
        // The first case covers kings-only positions with at most five pieces in total and counts
        // differing by at most one, for example 2 against 3.
        var result = (position.black.getMenCount() == 0 && position.white.getMenCount() == 0 &&
                position.white.count + position.black.count <= 5 &&
                Math.abs(position.white.count - position.black.count) <= 1)
        if (!result) {
            // The other two cases cover one side having exactly one piece, which is a man, against
            // a single king.
            result = (position.black.getMenCount() == 1 && position.black.count == 1 &&
                    position.white.count == 1 && position.white.getMenCount() == 0)
        }
        if (!result) {
            result = (position.white.getMenCount() == 1 && position.white.count == 1 &&
                    position.black.count == 1 && position.black.getMenCount() == 0)
        }
        return result
    }

    fun <T> asSequence(iterator: Iterator<T>): Sequence<T> {
        // constrainOnce makes a second iteration throw IllegalStateException, because the wrapped
        // iterator can be consumed only once.
        return Sequence { iterator }.constrainOnce()
    }

    fun <T> count(sequence: Sequence<T>): Int {
        var count = 0
        val iterator = sequence.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            // The increment wraps negative past Int.MAX_VALUE, which is detected here and raised
            // as an exception instead of returning a wrong count.
            if (++count < 0) {
                throw ArithmeticException("Count overflow has happened.")
            }
        }
        return count
    }

    fun <T> setOf(vararg elements: T): Set<T> {
        if (elements.isNotEmpty()) {
            return when (elements.size) {
                0 -> emptySet()
                // This call resolves to the single-argument overload below, which returns
                // Collections.singleton.
                1 -> setOf(elements[0])
                else -> {
                    // LinkedHashSet keeps the first-seen order and collapses duplicates, so ("a",
                    // "b", "a") gives a two-element set.
                    val set = LinkedHashSet<T>(elements.size)
                    elements.toCollection(set)
                    set
                }
            }
        }
        return emptySet()
    }

    fun <K, V> putAll(map: MutableMap<in K, in V>, pairs: Array<out Pair<K, V>>) {
        for (pair in pairs) {
            map.put(pair.first, pair.second)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readBytes(input: InputStream): ByteArray {
        // The initial capacity is at least 8192 bytes, or larger when available() reports more.
        // The stream is read to its end but is not closed here, so the caller owns it.
        val buffer = ByteArrayOutputStream(Math.max(8192, input.available()))
        val bytes = ByteArray(8192)
        while (true) {
            val read = input.read(bytes)
            // Only -1 ends the loop. A read of zero bytes just goes around again.
            if (read < 0) {
                break
            }
            buffer.write(bytes, 0, read)
        }
        return buffer.toByteArray()
    }

    fun <K, V, M : MutableMap<in K, in V>> toMap(pairs: Iterable<Pair<K, V>>, destination: M): M {
        for (pair in pairs) {
            destination.put(pair.first, pair.second)
        }
        return destination
    }

    fun roundToInt(value: Float): Int {
        if (value.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // NaN is rejected above. Math.round clamps infinities to Int.MIN_VALUE or Int.MAX_VALUE.
        return Math.round(value)
    }

    fun checkRadix(radix: Int): Int {
        if (radix < 2 || radix > 36) {
            // The radix is returned unchanged so the call can be used inline.
            throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
        }
        return radix
    }

    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
        // The identity check also covers two nulls. Null sorts before any value, so
        // compareValues(null, 3) is -1.
        if (a === b) {
            return 0
        }
        if (a == null) {
            return -1
        }
        if (b == null) {
            return 1
        }
        @Suppress("UNCHECKED_CAST")
        return (a as Comparable<Any>).compareTo(b)
    }

    fun <T> filter(sequence: Sequence<T>, predicate: (T) -> Boolean): Sequence<T> {
        return sequence.filter(predicate)
    }

    // Maps primitive classes to their boxed counterparts.
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    fun <T : Any> javaObjectType(type: KClass<T>): Class<T> {
        val jClass = type.java
        // Class types are returned unchanged. Only the nine primitive names below are replaced,
        // matched by Class.getName.
        if (!jClass.isPrimitive) {
            return jClass
        }
        val boxedClass: Class<*> = when (jClass.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> jClass
        }
        return boxedClass as Class<T>
    }

    fun <T> asIterable(sequence: Sequence<T>): Iterable<T> {
        // Every iterator() call asks the sequence for a new iterator. A constrainOnce sequence
        // therefore throws on the second pass.
        return Iterable { sequence.iterator() }
    }

    fun take(text: String, n: Int): String {
        if (n < 0) {
            throw IllegalArgumentException("Requested character count $n is less than zero.")
        }
        val length = text.length
        // A count larger than the text returns the whole text, so take("abc", 5) is "abc".
        return text.substring(0, if (n > length) length else n)
    }

    fun <T, C : MutableCollection<in T>> toCollection(sequence: Sequence<T>, destination: C): C {
        for (item in sequence) {
            destination.add(item)
        }
        return destination
    }

    fun <T> iterator(array: Array<T>): Iterator<T> {
        return array.iterator()
    }

    fun <K, V> emptyMap(): Map<K, V> {
        return kotlin.collections.emptyMap()
    }

    fun <K, V> toMap(map: Map<out K, V>): Map<K, V> {
        return when (map.size) {
            0 -> emptyMap()
            // A single entry becomes an immutable singletonMap. Larger maps are copied into a
            // LinkedHashMap in their iteration order.
            1 -> map.entries.first().let { Collections.singletonMap(it.key, it.value) }
            else -> toMutableMap(map)
        }
    }

    fun <T> setOf(element: T): Set<T> {
        return Collections.singleton(element)
    }

    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        if (closeable != null) {
            // With no earlier failure, an exception from close propagates. Otherwise it is
            // attached to cause as suppressed, so the original exception is the one reported.
            if (cause == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun <T> appendElement(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
        when {
            // The transform takes precedence. After that, null and CharSequence go to
            // append(CharSequence), which writes "null" for null, and Char uses the char overload.
            // Anything else is appended through toString.
            transform != null -> appendable.append(transform(element))
            element == null || element is CharSequence -> appendable.append(element as CharSequence?)
            element is Char -> appendable.append(element)
            else -> appendable.append(element.toString())
        }
    }

    fun isWhitespace(c: Char): Boolean {
        // isSpaceChar also accepts non-breaking spaces, which Character.isWhitespace rejects.
        return Character.isWhitespace(c) || Character.isSpaceChar(c)
    }

    fun equals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
        if (first == second) {
            return true
        }
        if (!ignoreCase) {
            return false
        }
        val upperFirst = Character.toUpperCase(first)
        val upperSecond = Character.toUpperCase(second)
        // The lowercase comparison of the uppercased forms catches characters whose uppercase
        // forms differ but whose lowercase forms agree.
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
    }

    // Remainder that is never negative for a positive divisor.
    fun mod(a: Int, b: Int): Int {
        val mod = a % b
        // Java's % keeps the dividend's sign, so mod(-7, 3) takes -1 and adds 3 to give 2.
        return if (mod < 0) mod + b else mod
    }

    fun <T, R> map(sequence: Sequence<T>, transform: (T) -> R): Sequence<R> {
        return sequence.map(transform)
    }

    fun <K, V> toMutableMap(map: Map<out K, V>): MutableMap<K, V> {
        // Always returns a new mutable copy in the source map's iteration order.
        return LinkedHashMap(map)
    }

}
