package core.media;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.IPluginChannelCore;
import com.yy.core.media.channel.IMediaCore;

/**
 * The microphone is taken while the user is in a room as its host (role 100) or as a guest on a
 * seat (role 200).
 */
@DartsRegister(dependent = IMediaCore.class)
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore {

    @Override
    public boolean isMicOccupied() {
        int role = CoreFactory.getCore(IPluginChannelCore.class).getChannelRole();
        return role == 100 || role == 200;
    }
}
