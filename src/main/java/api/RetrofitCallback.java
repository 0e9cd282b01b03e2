/*
 * Adapts Retrofit's Callback so subclasses implement only onSuccess, which runs whenever a
 * response carries a non-null body; null bodies and failures do nothing.
 */
package api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null)
            onSuccess(response.body());
    }

    public abstract void onSuccess(T data);

    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }
}
