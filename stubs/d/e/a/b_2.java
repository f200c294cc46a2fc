/* Small working replacement for an outside runtime-permission requester (on RxJava 2) that no
 * registry serves under this name. */
package d.e.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions not yet granted and emits whether all of them are granted.
 */
public class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> l(String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) return Observable.just(true);
        Requester requester = new Requester();
        requester.permissions = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(requester, "b_2").commit();
        return requester.result;
    }

    /** A headless fragment that receives the answer to the request. */
    public static class Requester extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int grant : grantResults) all &= grant == PackageManager.PERMISSION_GRANTED;
            result.onNext(all);
            result.onComplete();
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
