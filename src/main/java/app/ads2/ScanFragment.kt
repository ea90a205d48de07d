/*
 * Lets the user photograph a vehicle number plate or a licence, runs ML Kit text recognition on
 * the photo and passes the cleaned text to resultListener. startScan prepares the host layout and
 * checks permissions. openCamera creates an empty MediaStore entry and captures into it.
 * onActivityResult then sends the request code to the recognizer chosen by mode. When a camera
 * photo yields several text blocks, startCrop opens a crop screen on the same imageUri; a crop
 * result that reaches onActivityResult as 1001 is recognized again and all of its blocks are
 * joined. mode and resultListener must be set before results arrive, and imageUri is the state
 * every step shares.
 */
package app.ads2

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ads.BaseActivity
import app.ui.base.BaseFragment
import com.alravio.commlib.db.AppMaintain
import com.alravio.vehicledetails.R
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import app.aspectratio.item.AspectRatio
import com.lyrebirdstudio.croppylib.main.CropRequest
import com.lyrebirdstudio.croppylib.main.CroppyActivity
import com.lyrebirdstudio.croppylib.main.CroppyTheme
import com.lyrebirdstudio.croppylib.main.StorageType

open class ScanFragment : BaseFragment() {

    /**
     * Chooses which recognizer onActivityResult calls; while it is null, every result is ignored.
     */
    var mode: ScanMode? = null
    /**
     * Content URI of the current photo: set by openCamera before capture, replaced by the returned
     * intent's data for request 1001, and read by both recognizers and by startCrop.
     */
    var imageUri: Uri? = null
    /**
     * Receives the recognized text as an ActionTypeBack action; it is dereferenced with !!, so it
     * has to be set before recognition succeeds.
     */
    var resultListener: ActionHandler? = null
    /**
     * Created by startScan, shown while recognition runs and nulled by clearScanViews; the safe
     * calls elsewhere make visibility changes no-ops once it is null.
     */
    var progressBar: ProgressBar? = null
    /**
     * Alert offered on the first multi-block vehicle scan from the camera; both of its click
     * targets hide it and start cropping.
     */
    var cropAlertView: View? = null
    /**
     * Layout that startScan empties and fills with the scan views, and that clearScanViews empties
     * again.
     */
    var baseView: RelativeLayout? = null

    /**
     * Looks the id up in the fragment's current view on every call and returns null before the
     * view exists or after it is gone.
     */
    open fun getCachedView(id: Int): View? = view?.findViewById(id)

    enum class ScanMode {
        Vehicle_Scan, Licence_Scan
    }

    /**
     * Only RESULT_OK results with codes 1003 or 1001 trigger recognition; any other code, a
     * cancelled result or a null mode does nothing. For 1003 the photo is already at imageUri,
     * while for 1001 the URI comes from the returned intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1003: camera capture, 1001: cropped image
        try {
            when (mode) {
                ScanMode.Vehicle_Scan -> {
                    if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
                        recognizeVehicleNumber(1003)
                    } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                        // A 1001 result with null data throws here, and the catch below swallows
                        // it, so no recognition runs.
                        imageUri = data!!.data
                        recognizeVehicleNumber(1001)
                    }
                }
                ScanMode.Licence_Scan -> {
                    if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
                        recognizeLicence(1003)
                    } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                        imageUri = data!!.data
                        recognizeLicence(1001)
                    }
                }
                // With no mode set, the result is dropped.
                null -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes imageUri into a bitmap, runs text recognition on it and branches on the number of
     * text blocks and on whether the image came from the camera (1003) or the crop (1001). With
     * one block, that block's text is sent to resultListener with spaces, hyphens, newlines and
     * "IND" removed; for example, "KA 01-AB\n1234" becomes "KA01AB1234".
     */
    fun recognizeVehicleNumber(requestCode: Int) {
        try {
            // No photo to read, as happens when openCamera found no camera app.
            if (imageUri == null)
                return

            // A bitmap that cannot be decoded ends the scan silently, with the progress bar left
            // as it was.
            val bitmap = BitmapUtils.getBitmapFromUri(baseActivity, imageUri) ?: return

            // Rotation 0 means the bitmap is recognized exactly as decoded, with no orientation
            // correction.
            val image = InputImage.fromBitmap(bitmap, 0)
            progressBar?.visibility = View.VISIBLE
            TextRecognition.getClient()
                .process(image)
                .addOnSuccessListener { result ->
                    progressBar?.visibility = View.GONE
                    if (result.textBlocks.size == 1) {
                        val text = result.textBlocks[0].text
                        resultListener!!.handleAction(
                            ActionHandler.ActionType.ActionTypeBack, text.replace(" ", "").replace("-", "")
                                .replace("\n", "").replace("IND", "")
                        )
                    } else if (result.textBlocks.size > 1 && requestCode == 1003) {
                        // Several blocks from a camera photo lead to cropping. cropTimes counts
                        // these cases, but the counter is saved and the explanatory alert shown
                        // only when it reaches 1; later cases go straight to startCrop.
                        val appMaintain = AppMaintain.getAppMaintain()
                        appMaintain.cropTimes += 1
                        if (appMaintain.cropTimes == 1) {
                            appMaintain.save()
                            cropAlertView?.visibility = View.VISIBLE
                            cropAlertView!!.findViewById<View>(R.id.got_it_btn).setOnClickListener {
                                cropAlertView?.visibility = View.GONE
                                startCrop()
                            }
                            cropAlertView!!.findViewById<View>(R.id.crop_alert_base).setOnClickListener {
                                cropAlertView?.visibility = View.GONE
                                startCrop()
                            }

                            // Returns before clearScanViews so the alert stays on screen until it
                            // is tapped.
                            return@addOnSuccessListener
                        }
                        startCrop()
                        // Returns early so the scan views stay in place for the rescan of the
                        // cropped image.
                        return@addOnSuccessListener
                    } else if (result.textBlocks.size > 1 && requestCode == 1001) {
                        // Several blocks from a cropped image: each block is cleaned as in the
                        // single-block case and followed by a space, so "MH 12\nAB" and "1234"
                        // give "MH12AB 1234 ", ending in a space.
                        var text = ""
                        for (value in result.textBlocks) {
                            text =
                                text + value.text
                                    .replace(" ", "")
                                    .replace("-", "").replace("\n", "")
                                    .replace("IND", "") + " "
                        }
                        resultListener!!.handleAction(
                            ActionHandler.ActionType.ActionTypeBack, text
                        )
                    } else {
                        // No text blocks at all: the scan views are removed and a not-found
                        // message is shown, and resultListener is not called.
                        clearScanViews()
                        baseActivity.showSnackbar(getString(R.string.vehicle_number_scan_not))
                        return@addOnSuccessListener
                    }
                    // Reached only after text has been sent to resultListener.
                    clearScanViews()
                    baseActivity.showSnackbar(
                        getString(R.string.scan_successfully)
                    )
                }
                .addOnFailureListener { e ->
                    clearScanViews()
                    // On a recognition failure, the user sees the exception's string form.
                    baseActivity.showSnackbar(e.toString())
                }
        } catch (e: Exception) {
            clearScanViews()
            e.printStackTrace()
        }
    }

    /**
     * Follows the same flow as recognizeVehicleNumber with two differences: "IND" is kept in the
     * text, and a multi-block camera photo always goes straight to startCrop, with no alert and no
     * cropTimes counter.
     */
    fun recognizeLicence(requestCode: Int) {
        try {
            if (imageUri == null)
                return

            val bitmap = BitmapUtils.getBitmapFromUri(baseActivity, imageUri) ?: return

            val image = InputImage.fromBitmap(bitmap, 0)
            progressBar?.visibility = View.VISIBLE
            TextRecognition.getClient()
                .process(image)
                .addOnSuccessListener { result ->
                    progressBar?.visibility = View.GONE
                    if (result.textBlocks.size == 1) {
                        // For example, "DL-14 2011" becomes "DL142011".
                        val text = result.textBlocks[0].text
                        resultListener!!.handleAction(
                            ActionHandler.ActionType.ActionTypeBack, text.replace(" ", "").replace("-", "")
                                .replace("\n", "")
                        )
                    } else if (result.textBlocks.size > 1 && requestCode == 1003) {
                        startCrop()
                        return@addOnSuccessListener
                    } else if (result.textBlocks.size > 1 && requestCode == 1001) {
                        var text = ""
                        for (value in result.textBlocks) {
                            text =
                                text + value.text
                                    .replace(" ", "").replace("-", "").replace("\n", "") + " "
                        }
                        resultListener!!.handleAction(
                            ActionHandler.ActionType.ActionTypeBack, text
                        )
                    } else {
                        // Shows the same not-found message as the vehicle scan.
                        clearScanViews()
                        baseActivity.showSnackbar(getString(R.string.vehicle_number_scan_not))
                        return@addOnSuccessListener
                    }
                    clearScanViews()
                    baseActivity.showSnackbar(
                        getString(R.string.scan_successfully)
                    )
                }
                .addOnFailureListener { e ->
                    clearScanViews()
                    baseActivity.showSnackbar(e.toString())
                }
        } catch (e: Exception) {
            clearScanViews()
            e.printStackTrace()
        }
    }

    // Replaces every child of baseView with the progress bar and the crop alert, both added
    // hidden and shown later by the recognizers.
    fun startScan(baseView: RelativeLayout, deniedMessageId: Int) {
        // Kept so that clearScanViews can later empty the same layout.
        this.baseView = baseView
        // Inflated with baseView as parent for layout params but not attached; the addView calls
        // below attach it.
        progressBar =
            LayoutInflater.from(requireContext()).inflate(R.layout.progress_bar, baseView, false)
                    as ProgressBar
        cropAlertView =
            LayoutInflater.from(requireContext()).inflate(R.layout.crop_alert, baseView, false)
        baseView.removeAllViews()
        baseView.addView(progressBar)
        baseView.addView(cropAlertView)
        progressBar?.visibility = View.INVISIBLE
        cropAlertView?.visibility = View.INVISIBLE

        val activity = baseActivity
        // Used only when a request is made below; deniedMessageId picks the snackbar text shown on
        // refusal.
        val callback = object : BaseActivity.PermissionCallback {
            override fun onPermissionGranted() {
                openCamera()
            }

            override fun onPermissionDenied() {
                baseActivity.showSnackbar(getString(deniedMessageId))
            }
        }
        // All three are checked together, and a single missing one triggers a request for the
        // whole set.
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // The permissions are requested only when one of them is missing
        var granted = true
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false
                break
            }
        }
        if (!granted) {
            // The callback is stored on the activity and the activity's own request code is used,
            // because ActivityCompat.requestPermissions delivers the answer to the activity, not
            // to this fragment.
            activity.permissionCallback = callback
            ActivityCompat.requestPermissions(activity, permissions, activity.permissionRequestCode)
        }

        // When a request was just made, the answer decides: the camera opens through
        // onPermissionGranted, the error snackbar through onPermissionDenied.
        if (granted) {
            openCamera()
        }
    }

    /**
     * Clears imageUri first so a failed launch leaves no stale photo. It then creates an empty
     * image entry in external media and asks the camera app to write its picture there; the result
     * arrives as request 1003.
     */
    fun openCamera() {
        imageUri = null
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(baseActivity.packageManager) != null) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.TITLE, "New Picture")
                values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera")
                imageUri = baseActivity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
                // EXTRA_OUTPUT makes the camera write the full image to this URI, which is why the
                // 1003 branch reads imageUri rather than the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 1003)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an automatic crop request for imageUri with request code 1001, external storage, a
     * fixed list of aspect ratios and the blue theme, and launches the crop activity with the
     * request stored under "KEY_CROP_REQUEST". A null imageUri raises an exception that the catch
     * swallows, so nothing starts.
     */
    fun startCrop() {
        try {
            if (imageUri == null)
                throw NullPointerException()
            val cropRequest = CropRequest.Auto(
                imageUri!!,
                1001,
                StorageType.EXTERNAL,
                arrayListOf(
                    AspectRatio.ASPECT_INS_1_1,
                    AspectRatio.ASPECT_INS_4_5,
                    AspectRatio.ASPECT_INS_STORY,
                    AspectRatio.ASPECT_5_4,
                    AspectRatio.ASPECT_3_4,
                    AspectRatio.ASPECT_4_3,
                    AspectRatio.ASPECT_FACE_POST,
                    AspectRatio.ASPECT_FACE_COVER,
                    AspectRatio.ASPECT_PIN_POST,
                    AspectRatio.ASPECT_3_2,
                    AspectRatio.ASPECT_9_16,
                    AspectRatio.ASPECT_16_9,
                    AspectRatio.ASPECT_1_2,
                    AspectRatio.ASPECT_YOU_COVER,
                    AspectRatio.ASPECT_TWIT_POST,
                    AspectRatio.ASPECT_TWIT_HEADER,
                    AspectRatio.ASPECT_A_4,
                    AspectRatio.ASPECT_A_5
                ),
                CroppyTheme(R.color.blue)
            )

            // The crop is started from the activity, not the fragment, so its result reaches the
            // activity; pendingFragment records this fragment beforehand.
            baseActivity.pendingFragment = this
            val activity: Activity = baseActivity
            val intent = Intent(activity, CroppyActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("KEY_CROP_REQUEST", cropRequest)
            intent.putExtras(bundle)
            // cropRequest.requestCode is the 1001 passed above, which matches the branch in
            // onActivityResult.
            activity.startActivityForResult(intent, cropRequest.requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the progress bar and alert from baseView and forgets them; baseView itself is kept,
     * and the safe calls on the nulled fields do nothing until startScan creates new views.
     */
    fun clearScanViews() {
        baseView?.removeAllViews()
        progressBar = null
        cropAlertView = null
    }

}
