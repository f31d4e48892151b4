/*
 * Builds its screen from the dialog input layout, setting the title and button text at runtime.
 * Send passes non-empty text to the RokuRemoteHandler view model; Cancel finishes.
 */
package unnamed

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.mirotor.remoterokutv.R

/** The text input screen: the typed text goes to the TV when sent, then the field is cleared. */
class ActivityInputText : AppCompatActivity() {
    /**
     * Scoped to this activity, so the handler survives a rotation but ends with the screen.
     */
    private val viewModel: RokuRemoteHandler by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogInputBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.titleDialog.setText(R.string.title_type_text)
        binding.btnOk.setText(R.string.dialog_btn_send_text)
        binding.btnOk.setOnClickListener {
            val text = binding.etName.text.toString()
            // Empty text sends nothing and leaves the screen as it is.
            if (text.isNotEmpty()) {
                // The callback is empty, so the field is cleared at once, whether or not the send
                // succeeds.
                viewModel.sendText(text) {}
                binding.etName.text.clear()
            }
        }
        binding.btnCancel.setOnClickListener { finish() }
    }
}
