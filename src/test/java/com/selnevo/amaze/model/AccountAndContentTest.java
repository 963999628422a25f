package com.selnevo.amaze.model;

import com.selnevo.amaze.AppTestBase;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.f.CardListCache;
import com.selnevo.amaze.model.f.PagedList;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Comment;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.digest.Md5Util;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's repositories against the API server replacement, through the amaze.server setting. */
public class AccountAndContentTest extends AppTestBase {

    @Test
    public void signUpWithPrintedCodeThenLoginSendsTheTokenBack() {
        String password = Md5Util.doubleMd5("secret1");
        String code = sendCodeAndReadIt("13900000011");

        Result<User> signedUp = new Result<>();
        AccountManager.getInstance().signUp("13900000011", password, code, signedUp);
        assertNotNull(await(signedUp).value);
        assertTrue(AccountManager.getInstance().isLoggedIn());

        AccountManager.getInstance().saveUser(null);
        Result<User> login = new Result<>();
        AccountManager.getInstance().loginWithPassword("13900000011", null, password, login);
        String leappId = await(login).value.getUserInfo().getLeappId();

        Result<UserInfo> me = new Result<>();
        MeRepository.getInstance().getMyUserInfo(me);
        assertEquals(leappId, await(me).value.getLeappId());
    }

    @Test
    public void refusalsReachTheErrorCallback() {
        Result<User> wrongCode = new Result<>();
        sendCodeAndReadIt("13900000012");
        AccountManager.getInstance().signUp("13900000012", Md5Util.doubleMd5("x1y2z3"), "000000", wrongCode);
        assertEquals("验证码错误", await(wrongCode).error);

        Result<Void> taken = new Result<>();
        AccountManager.getInstance().sendVerifyCode("13800000001", null, 1, taken);
        assertEquals("该手机号已注册", await(taken).error);

        Result<User> wrongPassword = new Result<>();
        AccountManager.getInstance().loginWithPassword("13800000001", null, Md5Util.doubleMd5("wrong"), wrongPassword);
        assertEquals("密码错误", await(wrongPassword).error);
        assertNull(wrongPassword.value);
    }

    @Test
    public void cardListPagesToTheEnd() {
        final PagedList<Card> list = CardListCache.getInstance().getOrCreateList("-1");
        list.refresh();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.isLoading();
            }
        });
        int pages = 1;
        while (list.hasMore()) {
            list.loadMore();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !list.isLoading();
                }
            });
            pages++;
        }
        assertEquals(12, list.flushPending());
        assertEquals(2, pages);
        assertFalse(list.hasMore());
    }

    @Test
    public void postedCommentIsListed() {
        Result<User> login = new Result<>();
        AccountManager.getInstance().loginWithPassword("13800000002", null, Md5Util.doubleMd5("music456"), login);
        await(login);

        Result<Void> posted = new Result<>();
        VideoRepository.getInstance().addComment("v2", "节奏很好", null, posted);
        assertNull(await(posted).error);

        Result<ListData<Comment>> comments = new Result<>();
        VideoRepository.getInstance().loadComments("v2", null, comments);
        Comment first = await(comments).value.getData().get(0);
        assertEquals("节奏很好", first.getMessage());
        assertEquals(login.value.getUserInfo().getLeappId(), first.getAuthor().getLeappId());
    }
}
