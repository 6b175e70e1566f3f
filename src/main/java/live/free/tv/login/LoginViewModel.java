package live.free.tv.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Shared state for the login flow, with one Boolean LiveData per event. Each holds no value until
 * set. The listeners set confirmedState to true on pin fill (the loading indicator) and finishedState to false on back.
 */
public final class LoginViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> backPressedState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> codeFilledState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> confirmedState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> emailSentState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> errorState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> finishedState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> pickAccountState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resendState = new MutableLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }
}
