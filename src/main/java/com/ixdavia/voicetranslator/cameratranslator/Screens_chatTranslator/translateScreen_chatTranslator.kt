/*
 * Runs a translation screen: the user types, dictates or photographs source text, picks source and
 * target languages from two spinners, and sends the text to TranslateTask, whose TranslateCallback
 * fills the result view. Images from the camera or from request 7000 go through CropImageActivity,
 * and TextEngine/TextReader then read the text in them; the recognized lines replace the source
 * text. The current language pair lives in sourceLanguage and resultLanguage, which are built from
 * parallel name, code and flag arrays. initLanguages reads the pair from preferences in onCreate
 * and onResume, and onPause writes it back.
 */
package com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.jaredrummler.materialspinner.MaterialSpinner
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.theartofdev.edmodo.cropper.CropImageOptions
import com.theartofdev.edmodo.cropper.CropImageView

import com.ixdavia.voicetranslator.cameratranslator.R

import textengine.EngineOptions
import textengine.TextEngine

import textreader.TextReader

import frames.ImageFrame

import app.listeners.ActionClickListener
import app.listeners.ClearClickListener
import app.listeners.SpeechInitListener
import app.listeners.TranslateCallback

import app.overlay.RectCallback

import selection.SpinnerItemListener

import language.KeyBoardSettingsCompanion
import language.LanguagePrefs
import translation.TranslateTask
import translation.ViewAttachListener

import config.LanguageConfig

import java.util.Objects

class translateScreen_chatTranslator : AppCompatActivity(), View.OnClickListener,
    TextView.OnEditorActionListener {
    /**
     * Handed to each TranslateCallback in the ivRun branch; it is created once in onCreate and is
     * not shown directly by this class.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Parallel arrays from LanguageConfig: one index gives a language's name, code and flag, so a
     * name found with indexOf selects the matching code and flag.
     */
    lateinit var languageArray: Array<String>
    lateinit var languageCodesArray: Array<String>
    lateinit var flagsArray: IntArray

    /**
     * Target-side copies of the three arrays without their first entry; copyOfRange(1, 102) keeps
     * indices 1 through 101, so index i here is index i + 1 in the full arrays.
     */
    lateinit var rLangArray: Array<String>
    lateinit var rCodeArray: Array<String>
    lateinit var rFlagsArray: IntArray

    private var sourceSpinner: MaterialSpinner? = null

    private var resultSpinner: MaterialSpinner? = null

    private var resultFlag: ImageView? = null

    var resultLanguageLabel: TextView? = null

    /**
     * Current source name, code and flag; ivSwap exchanges it with resultLanguage, and onPause
     * saves its name under "secondLang".
     */
    var sourceLanguage: KeyBoardSettingsCompanion? = null

    /**
     * Current target; its code is the third argument to TranslateTask, and onPause saves its name
     * through LanguagePrefs.
     */
    var resultLanguage: KeyBoardSettingsCompanion? = null

    /**
     * Null until the first volume tap, then replaced on every tap.
     */
    var textToSpeech: TextToSpeech? = null

    var sourceText: EditText? = null

    private var lineView: RelativeLayout? = null

    var resultContainer: View? = null

    var resultText: TextView? = null

    private var volumeButton: ImageView? = null

    /**
     * MediaStore row created in the camera branch; the request-50 branch crops this Uri rather
     * than anything in the result intent.
     */
    private var photoUri: Uri? = null

    private var imageView: ImageView? = null

    /**
     * Request code for the speech-recognition launch, matched in onActivityResult.
     */
    private val speechRequestCode = 10

    /**
     * Rebuilds both languages from stored names: the "secondLang" name (default "Auto Detect") is
     * looked up in the full arrays, and the LanguagePrefs target in the r-arrays. Each stored name
     * must be in its array, since indexOf returns -1 for a missing name and that index is out of
     * range. For example, a target at rLangArray index 4 takes rCodeArray[4] and rFlagsArray[4].
     */
    private fun initLanguages() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)

        val secondLanguage = prefs.getString("secondLang", "Auto Detect")
        val secondLangIndex = languageArray.toList().indexOf(secondLanguage)
        val secondCodeLang = languageCodesArray[secondLangIndex]
        val secondFlagLang = flagsArray[secondLangIndex]
        sourceLanguage = KeyBoardSettingsCompanion(secondLanguage!!, secondCodeLang, secondFlagLang)

        val firstLanguage = LanguagePrefs.getTargetLanguage(this)
        val firstLangIndex = rLangArray.toList().indexOf(firstLanguage)
        val firstCodeLang = rCodeArray[firstLangIndex]
        val firstFlagLang = rFlagsArray[firstLangIndex]
        resultLanguage = KeyBoardSettingsCompanion(firstLanguage!!, firstCodeLang, firstFlagLang)

        updateSourceLanguage()
        updateResultLanguage()
    }

    /**
     * Pushes resultLanguage into the target spinner, flag image and label; the volume button stays
     * visible only while the target name is exactly "English", so read-aloud is offered for that
     * target alone.
     */
    fun updateResultLanguage() {
        resultSpinner!!.setSelectedIndex(rLangArray.toList().indexOf(resultLanguage!!.name))
        resultFlag!!.setImageResource(resultLanguage!!.flag)
        resultLanguageLabel!!.text = resultLanguage!!.name
        volumeButton!!.visibility = if (resultLanguage!!.name != "English") View.GONE else View.VISIBLE
    }

    /**
     * The source side has only its spinner to update; it has no flag or label here.
     */
    private fun updateSourceLanguage() {
        sourceSpinner!!.setSelectedIndex(languageArray.toList().indexOf(sourceLanguage!!.name))
    }

    /**
     * Request 7000 (a picked image in intent.data) and request 50 (the camera photo at photoUri)
     * each start CropImageActivity for request 203, and the 203 result is passed to text
     * recognition. The 7000, 50 and speech branches act only on RESULT_OK, and a cancelled crop
     * leaves the source text unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == speechRequestCode) {
                if (intent != null) {
                    val speech = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // Only the first recognizer result is used, and it replaces any typed text.
                    sourceText!!.setText(speech!![0])
                }
            }

            if (requestCode == 7000) {
                val newUri = intent!!.data
                val options = CropImageOptions()
                options.guidelines = CropImageView.Guidelines.ON
                options.validate()
                options.validate()
                // The crop screen is started by explicit class, with its source Uri and options
                // packed into one bundle under the keys passed to CropImageActivity.
                val newIntent = Intent()
                newIntent.setClass(this, CropImageActivity::class.java)
                val mBundle = Bundle()
                mBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", newUri)
                mBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options)
                newIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", mBundle)
                startActivityForResult(newIntent, 203)
            }

            if (requestCode == 50) {
                val options = CropImageOptions()
                options.guidelines = CropImageView.Guidelines.ON
                options.validate()
                options.validate()
                val newIntent = Intent()
                newIntent.setClass(this, CropImageActivity::class.java)
                val mBundle = Bundle()
                // Same crop launch as the 7000 branch, but the source is the MediaStore Uri set
                // before the camera started.
                mBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", photoUri)
                mBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options)
                newIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", mBundle)
                startActivityForResult(newIntent, 203)
            }
        }

        // The crop result is read whatever the resultCode, but it is used only on RESULT_OK.
        if (requestCode == 203) {
            var result: CropImage.ActivityResult? = null
            if (intent != null) {
                result = intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")
            }

            if (resultCode == Activity.RESULT_OK) {
                // The bitmap comes from the ImageView after setImageURI loads it, so the displayed
                // image and the recognized one are the same; the cast expects the loaded drawable
                // to be a BitmapDrawable.
                imageView!!.setImageURI(result!!.uri)
                val bitmap = (imageView!!.drawable as BitmapDrawable).bitmap
                val context: Context = applicationContext
                val options = EngineOptions()
                // A new engine and reader are built for each cropped image; a null nativeHandle()
                // counts as a failed engine and only shows a toast.
                val textDetector = TextEngine(context, options)
                val mTextRecognizer = TextReader(textDetector)

                if (textDetector.nativeHandle() == null) {
                    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
                } else {
                    val frame = ImageFrame()
                    val width = bitmap.width
                    val height = bitmap.height
                    frame.bitmap = bitmap
                    // The frame metadata gets the bitmap's own size; for example, a 1080×720 crop
                    // gives width 1080 and height 720.
                    val metadata = frame.metadata
                    metadata.width = width
                    metadata.height = height
                    val items = mTextRecognizer.read(frame)
                    val builder = StringBuilder()
                    // Each recognized item becomes one line, in index order, with a trailing
                    // newline, so items "Hello" and "World" give "Hello\nWorld\n". With no items
                    // the string is empty, which clears the source text.
                    for (i in 0 until items.size()) {
                        val item = items.valueAt(i)
                        builder.append(item.value())
                        builder.append("\n")
                    }
                    sourceText!!.setText(builder.toString())
                }
            }
        }
    }

    /**
     * Dispatches every button registered with this listener by view id; message is assigned only
     * in the copy branch, where both paths set it before the toast.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        val message: String
        when (view.id) {
            R.id.ivCamera -> {
                val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                // Without camera permission this tap only requests it with code 50 and takes no
                // picture.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 50)
                } else {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.TITLE, "New Pic")
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image To text")
                    // A new MediaStore image row is inserted first so the camera has a Uri to
                    // write to; the Uri is kept in photoUri for the request-50 result.
                    photoUri = contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                    )
                    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(cameraIntent, 50)
                }
            }

            R.id.ivClear -> {
                sourceText!!.setText("")
            }

            // "Auto Detect" is only a source, so it is not swapped into the target.
            R.id.ivSwap -> {
                // Comparing the name with languageArray[0] is what identifies that source-only
                // entry. After a swap both spinners are re-synced, so the new target's name must
                // exist in rLangArray.
                if (sourceLanguage!!.name != languageArray[0]) {
                    val source = sourceLanguage
                    sourceLanguage = resultLanguage
                    resultLanguage = source
                    updateSourceLanguage()
                    updateResultLanguage()
                }
            }

            R.id.ivCopy -> {
                // trim { it <= ' ' } strips spaces and control characters from both ends, so
                // whitespace-only output counts as empty.
                val text = resultText!!.text.toString().trim { it <= ' ' }
                if (text != "") {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText(getString(R.string.copied), text)
                    clipboard.setPrimaryClip(clip)
                    message = getString(R.string.copied)
                } else {
                    message = "Something problem"
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

            R.id.ivRun -> {
                try {
                    val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden with the focused view's window token, or with
                    // lineView's when nothing has focus; any failure is only logged, and
                    // translation still goes ahead.
                    val focusedView = this.currentFocus ?: lineView!!
                    imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val inputText = sourceText!!.text.toString().trim { it <= ' ' }
                // Blank input does nothing and shows no message.
                if (inputText != "") {
                    val connMgr = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    val codeConnect = connMgr.activeNetwork
                    val capabilities =
                        if (codeConnect != null) connMgr.getNetworkCapabilities(codeConnect) else null
                    // The network counts as usable only with Wi-Fi, cellular or Ethernet
                    // transport; another transport, or no active network, shows the toast instead.
                    val isConnected = capabilities != null && (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        )
                    if (isConnected) {
                        val translateTask = TranslateTask()
                        // The callback gets the progress dialog, this activity and resultText, so
                        // writing the translation is left to TranslateCallback.
                        translateTask.callback = TranslateCallback(
                            progressDialog,
                            this@translateScreen_chatTranslator,
                            resultText
                        )

                        // Arguments go in the order text, source code, target code.
                        translateTask.execute(
                            inputText,
                            sourceLanguage!!.code,
                            resultLanguage!!.code
                        )
                    } else {
                        Toast.makeText(
                            this,
                            "Please turn on Internet to Translate",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            R.id.ivShare -> {
                // Shares the trimmed result through a chooser; unlike copy, this branch does not
                // check for empty text.
                val translatedText = resultText!!.text.toString().trim { it <= ' ' }
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, translatedText)
                sendIntent.type = "text/plain"
                startActivity(
                    Intent.createChooser(
                        sendIntent,
                        resources.getString(R.string.share_app) + "..."
                    )
                )
            }

            R.id.ivSpeak -> {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                // The recognizer is asked for the source language's code, so dictation follows the
                // source spinner.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, sourceLanguage!!.code)
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, sourceLanguage!!.code)
                try {
                    startActivityForResult(intent, speechRequestCode)
                } catch (e: ActivityNotFoundException) {
                    // Shown when no installed activity handles speech recognition.
                    Toast.makeText(
                        this,
                        "Ops! Your device doesn't support Speech to Text",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            R.id.ivVolume -> {
                val translatedText = resultText!!.text.toString().trim { it <= ' ' }
                if (translatedText != "") {
                    // A new engine is made on every tap, after the previous one is shut down;
                    // speaking the text is left to SpeechInitListener once the engine is ready.
                    textToSpeech?.shutdown()
                    textToSpeech = TextToSpeech(
                      applicationContext,
                      SpeechInitListener(this@translateScreen_chatTranslator, translatedText)
                    )
                } else {
                    Toast.makeText(this, "Something problem", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_screen_ai_chat_translator)
        Objects.requireNonNull(supportActionBar)?.hide()

        progressDialog = ProgressDialog(this)
        lineView = findViewById(R.id.line_view)
        imageView = findViewById(R.id.image_view)
        sourceSpinner = findViewById(R.id.spSource)
        resultSpinner = findViewById(R.id.spResult)
        val clearOutput = findViewById<ImageView>(R.id.ivClearOutput)
        clearOutput?.setOnClickListener(ClearClickListener(2, this))
        resultFlag = findViewById(R.id.ivFlagR)
        resultLanguageLabel  = findViewById(R.id.tvLangR)
        val swapLanguage = findViewById<ImageView>(R.id.ivSwap)
        swapLanguage.setOnClickListener( this)
        sourceText = findViewById(R.id.etSource)
        sourceText?.setOnEditorActionListener( this)
        val ivClear = findViewById<ImageView>(R.id.ivClear)
        ivClear?.setOnClickListener(  this)
        val ivSpeak = findViewById<ImageView>(R.id.ivSpeak)
        ivSpeak?.setOnClickListener( this)
        val ivRun = findViewById<ImageView>(R.id.ivRun)
        ivRun?.setOnClickListener(this)
        val ivCamera = findViewById<ImageView>(R.id.ivCamera)
        ivCamera?.setOnClickListener(  this)

        val ivFile = findViewById<ImageView>(R.id.ivFile)
        ivFile?.setOnClickListener(ActionClickListener(this, 1))
        resultContainer  = findViewById(R.id.vResult)
        // The result area starts invisible.
        resultContainer?.visibility = View.INVISIBLE

        resultText  = findViewById(R.id.tvResult)
        volumeButton  = findViewById(R.id.ivVolume)
        volumeButton?.setOnClickListener( this )
        val ivCopy = findViewById<ImageView>(R.id.ivCopy)
        ivCopy.setOnClickListener( this)
        val ivShare = findViewById<ImageView>(R.id.ivShare)
        ivShare.setOnClickListener( this)

        languageArray  = LanguageConfig.languageNames
        languageCodesArray = LanguageConfig.languageCodes
        flagsArray  = LanguageConfig.languageFlags

        rLangArray = languageArray.copyOfRange(1, 102)
        rCodeArray = languageCodesArray.copyOfRange(1, 102)
        rFlagsArray = flagsArray.copyOfRange(1, 102)

        // Spinner positions match array indices, which the update methods rely on when they pass
        // an indexOf result to setSelectedIndex.
        sourceSpinner!!.setItems(*languageArray)
        resultSpinner!!.setItems(*rLangArray)

        sourceSpinner!!.setOnItemSelectedListener(
                RectCallback(  7, this )
        )
        resultSpinner!!.setOnItemSelectedListener(
                SpinnerItemListener(  9, this)
        )

        initLanguages()

        // pHash is always null, so this registration is skipped
        val pHash: String? = null
        if (!TextUtils.isEmpty(pHash) && pHash != "") {
            val rectHandler = RectCallback(  5, this  )
            // An existing listener under the same key is detached from its anchor's layout
            // observer and dropped before a new one is stored.
            if (ViewAttachListener.registry.containsKey(rectHandler)) {
                val listener = ViewAttachListener.registry[rectHandler]!!
                listener.host = null
                listener.anchor.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                ViewAttachListener.registry.remove(rectHandler)
            }
            ViewAttachListener.registry[rectHandler] = ViewAttachListener(
                this, rectHandler
            )
            sourceText!!.setText(pHash)
        }

    }

    /**
     * Speech is stopped and its engine shut down only if it is still speaking. Both language names
     * are then saved, so initLanguages restores them in onResume.
     */
    public override fun onPause() {
        textToSpeech?.let { textSpeech ->
            if (textSpeech.isSpeaking) {
                textSpeech.stop()
                textSpeech.shutdown()
            }
        }
        LanguagePrefs.saveTargetLanguage(this, resultLanguage!!.name)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs.edit().putString("secondLang", sourceLanguage!!.name).apply()
        super.onPause()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // super.onBackPressed() already finishes this activity, and the first screen is then
        // started explicitly.
        super.onBackPressed()
        textToSpeech?.let { textSpeech ->
            if (textSpeech.isSpeaking) {
                textSpeech.stop()
                textSpeech.shutdown()
                finish()
            }
        }
        startActivity(Intent(this, firstScreen_chatTranslator::class.java))
        finish()
    }

    /**
     * The speech engine is shut down whenever one exists, whether or not it is speaking.
     */
    override fun onDestroy() {
        textToSpeech?.let { textSpeech ->
            if (textSpeech.isSpeaking) {
                textSpeech.stop()
                finish()
            }
            textSpeech.shutdown()
        }
        super.onDestroy()
    }

    /**
     * Only the search action hides the keyboard, and it does not start translation; returning
     * false in both cases leaves the event unconsumed.
     */
    override fun onEditorAction(textView: TextView, id: Int, keyEvent: KeyEvent?): Boolean {
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            try {
                val imm =
                    textView.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(textView.windowToken, 0)
            } catch (e: NullPointerException) {
            }
            return false
        }
        return false
    }

    /**
     * Rebuilds both languages from preferences on each resume, so the spinners show the pair saved
     * in onPause; on first start this runs right after the call in onCreate.
     */
    public override fun onResume() {
        super.onResume()
        initLanguages()
    }

    companion object {
       const val defaultCode = 0
    }
}
