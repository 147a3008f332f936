/*
 * Rewrites pages of the game site after each load so they can be used with a TV remote or a
 * gamepad. Navigation is not intercepted, so every link loads inside the same WebView.
 * onPageFinished picks one of two scripts by whether the URL contains "/player/". The player
 * script trims the page around the emulator and focuses its canvas. The catalogue script rebuilds
 * the page as a filterable card grid and exposes the move and activate functions that
 * RetroGamesActivity calls for D-pad keys.
 */
package com.rennozo.titaniumtv;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class RetroGamesClient extends WebViewClient {

    /**
     * Both overloads return false on every path, so the WebView loads every URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    /**
     * The string overload returns false whether or not the URL starts with http or https, so it
     * behaves the same as the request overload.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }

        return false;
    }

    /**
     * Runs after each completed load. The catalogue script sets a window flag and exits if the
     * flag is already set, so a repeated callback for one document does nothing. It collects each
     * distinct player link and walks up to eight ancestors for a block with an image and under
     * 1000 characters of text. It stops at the first such block with two or more lines, otherwise
     * keeping the outermost one found. The title comes from a heading, else the image alt, else a
     * text line. The system is the first line naming a known console, else 'Retro'.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // A null view leaves nothing to run the script in.
        if (view == null) {
            return;
        }

        // Chooses the script by the same "/player/" marker that RetroGamesActivity.isPlayer
        // checks.
        if (url != null && url.contains("/player/")) {
            // Player page: strip the site chrome and focus the emulator canvas
            String js =
                    "javascript:(function(){" +
                    "try{" +
                    "var s=document.createElement('style');" +
                    "s.innerHTML='html,body{margin:0!important;padding:0!important;background:#000!important;width:100%!important;height:100%!important;overflow:hidden!important}header,nav,footer,.navbar,.topbar,.admin,.header,.footer{display:none!important}canvas,iframe,#game,#emulator,.ejs_parent,#game-container{max-width:100vw!important;max-height:100vh!important}';" +
                    "document.head.appendChild(s);" +
                    "var c=document.querySelector('canvas');" +
                    "if(c){c.setAttribute('tabindex','0');setTimeout(function(){c.focus();},300);}" +
                    "}catch(e){}" +
                    "})();";

            // Adds a style that removes page margins, hides header, nav and footer elements, and
            // caps the game canvas or frame to the viewport. It then makes the first canvas
            // focusable and focuses it after 300 ms so key presses reach the game. Any error is
            // swallowed.
            view.evaluateJavascript(js, null);
            // Returning here keeps the catalogue script off player pages. That script also checks
            // the path itself before doing anything.
            return;
        }

        // Catalogue page: rebuild it as a TV-friendly grid with remote and gamepad navigation
        String js =
                "javascript:(function(){" +
                "try{" +
                "if(location.pathname.indexOf('/player/')>=0)return;" +
                "if(window.__rennozoTVRetro)return;window.__rennozoTVRetro=1;" +
                "var aa=[].slice.call(document.querySelectorAll('a[href*=\"player/?id=\"],a[href*=\"/player/?id=\"]'));" +
                "if(!aa.length)return;" +
                "var games=[],seen={};" +
                "aa.forEach(function(a){" +
                "if(seen[a.href])return;seen[a.href]=1;" +
                "var p=a.parentElement,c=null,i=0;" +
                "while(p&&i<8){var im=p.querySelector&&p.querySelector('img');" +
                "var tx=(p.innerText||'').trim();" +
                "if(im&&tx&&tx.length<1000){c=p;if(tx.split(/\\n+/).length>=2)break;}" +
                "p=p.parentElement;i++;}" +
                "c=c||a.parentElement;" +
                "var im=c&&c.querySelector?c.querySelector('img'):null;" +
                "var lines=((c&&c.innerText)||'').split(/\\n+/).map(function(x){return x.trim();}).filter(function(x){return x&&!/jogar agora/i.test(x)&&!/^buscar$/i.test(x);});" +
                "var h=c&&c.querySelector?c.querySelector('h1,h2,h3,h4,h5,.title,.game-title,strong,b'):null;" +
                "var title=h?(h.textContent||'').trim():'';" +
                "if(!title&&im&&im.alt&&!/^image$/i.test(im.alt))title=im.alt.trim();" +
                "var sys=lines.filter(function(x){return /(Nintendo|Super Nintendo|SNES|Mega Drive|Genesis|Game Boy|PlayStation|Arcade)/i.test(x);})[0]||'Retro';" +
                "if(!title){var cand=lines.filter(function(x){return x!==sys&&x.length>2;});title=cand[0]||'Jogo Retro';}" +
                "games.push({title:title,system:sys,url:a.href,img:im?im.src:''});});" +
                "var esc=function(x){return String(x||'').replace(/[&<>\\\"]/g,function(c){return {'&':'&amp;','<':'&lt;','>':'&gt;','\\\"':'&quot;'}[c]||c;});};" +
                "document.head.innerHTML+='<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\"><style>" +
                "*{box-sizing:border-box}html,body{margin:0;background:#060a10;color:#fff;font-family:Arial,sans-serif;min-height:100%;scroll-behavior:smooth}" +
                "body{padding:28px 42px 50px}.tv-head{display:flex;align-items:center;justify-content:space-between;gap:28px;margin-bottom:22px}" +
                ".tv-brand h1{font-size:32px;margin:0}.tv-brand p{color:#91a0b5;margin:6px 0 0;font-size:15px}" +
                ".tv-search{width:420px;background:#111a27;border:2px solid #26364a;border-radius:16px;color:#fff;padding:15px 18px;font-size:18px;outline:none}" +
                ".tv-search:focus{border-color:#7462ff;box-shadow:0 0 0 4px rgba(116,98,255,.22)}" +
                ".systems{display:flex;gap:12px;overflow-x:auto;padding:5px 4px 18px;margin-bottom:8px}.chip{white-space:nowrap;background:#101924;color:#dbe4ef;border:2px solid #253447;border-radius:18px;padding:11px 18px;font-size:15px;font-weight:700}.chip.active,.chip:focus{background:#6557f5;border-color:#fff;outline:none;transform:scale(1.05)}" +
                ".grid{display:grid;grid-template-columns:repeat(5,minmax(0,1fr));gap:18px}" +
                ".game{display:block;text-decoration:none;color:#fff;background:#101823;border:2px solid #202e40;border-radius:18px;overflow:hidden;min-height:245px;transition:.12s;position:relative}" +
                ".game:focus{outline:none;border-color:#56e6d5;box-shadow:0 0 0 5px rgba(86,230,213,.18);transform:scale(1.045);z-index:4}.cover{height:175px;background:linear-gradient(135deg,#172537,#251c43);display:flex;align-items:center;justify-content:center;overflow:hidden}.cover img{width:100%;height:100%;object-fit:cover}" +
                ".meta{padding:12px 14px 15px}.title{font-size:17px;font-weight:700;line-height:1.2;white-space:nowrap;overflow:hidden;text-overflow:ellipsis}.sys{margin-top:7px;color:#8fa2b8;font-size:13px}.badge{position:absolute;top:10px;left:10px;background:rgba(5,10,16,.82);border:1px solid rgba(255,255,255,.2);border-radius:12px;padding:6px 9px;font-size:11px}.empty{grid-column:1/-1;color:#8c9bae;font-size:20px;padding:60px;text-align:center}" +
                "@media(max-width:1500px){.grid{grid-template-columns:repeat(4,1fr)}.cover{height:155px}}@media(max-width:1050px){body{padding:22px}.grid{grid-template-columns:repeat(3,1fr)}.tv-search{width:320px}}" +
                "</style>';" +
                "document.body.innerHTML='<div class=\"tv-head\"><div class=\"tv-brand\"><h1>🎮 Games Retro</h1><p>Biblioteca Arcadia • Controle remoto • Gamepad USB/Bluetooth</p></div><input id=\"q\" class=\"tv-search\" placeholder=\"Buscar jogo...\" autocomplete=\"off\"></div><div id=\"systems\" class=\"systems\"></div><div id=\"grid\" class=\"grid\"></div>';" +
                "var systems=['Todos'];games.forEach(function(g){if(systems.indexOf(g.system)<0)systems.push(g.system);});var current='Todos',q='';var sb=document.getElementById('systems'),grid=document.getElementById('grid');function drawChips(){sb.innerHTML='';systems.forEach(function(x){var b=document.createElement('button');b.className='chip'+(x===current?' active':'');b.textContent=x;b.dataset.sys=x;b.onclick=function(){current=x;drawChips();render();};sb.appendChild(b);});}function render(){grid.innerHTML='';var list=games.filter(function(g){return (current==='Todos'||g.system===current)&&(!q||g.title.toLowerCase().indexOf(q)>=0);});if(!list.length){grid.innerHTML='<div class=\"empty\">Nenhum jogo encontrado</div>';return;}list.forEach(function(g){var a=document.createElement('a');a.className='game';a.href=g.url;a.dataset.title=g.title.toLowerCase();a.innerHTML='<div class=\"cover\">'+(g.img?'<img src=\"'+esc(g.img)+'\" alt=\"\">':'🎮')+'</div><div class=\"badge\">'+esc(g.system)+'</div><div class=\"meta\"><div class=\"title\">'+esc(g.title)+'</div><div class=\"sys\">OK / A para jogar</div></div>';grid.appendChild(a);});}drawChips();render();" +
                "document.querySelectorAll('a').forEach(function(a){a.removeAttribute('target');});" +
                "document.getElementById('q').addEventListener('input',function(){q=this.value.trim().toLowerCase();render();});" +
                "function focusables(){return [].slice.call(document.querySelectorAll('.chip,.game,#q')).filter(function(e){return e.offsetParent!==null;});}" +
                "function move(dir){var f=focusables(),a=document.activeElement,i=f.indexOf(a);if(i<0){(document.querySelector('.game')||document.getElementById('q')).focus();return;}" +
                "if(a.classList.contains('game')){var cards=[].slice.call(document.querySelectorAll('.game')),ci=cards.indexOf(a),cols=Math.max(1,Math.round(grid.clientWidth/(cards[0]?cards[0].getBoundingClientRect().width+18:250))),ni=ci+(dir==='left'?-1:dir==='right'?1:dir==='up'?-cols:cols);if(ni>=0&&ni<cards.length){cards[ni].focus();cards[ni].scrollIntoView({block:'center'});}else if(dir==='up')document.getElementById('q').focus();}else{var ni=i+(dir==='left'?-1:dir==='right'?1:dir==='up'?-1:1);if(ni>=0&&ni<f.length)f[ni].focus();}}" +
                "window.__rennozoTVMove=move;window.__rennozoTVActivate=function(){var e=document.activeElement;if(e&&typeof e.click==='function')e.click();};" +
                "window.addEventListener('keydown',function(e){var m={ArrowLeft:'left',ArrowRight:'right',ArrowUp:'up',ArrowDown:'down'}[e.key];if(m){e.preventDefault();move(m);}if((e.key==='Enter'||e.key===' ')&&document.activeElement&&document.activeElement.classList.contains('game')){e.preventDefault();document.activeElement.click();}});" +
                "var lastNav=0,lastA=false,lastB=false;" +
                "function gpLoop(){try{var gs=navigator.getGamepads?navigator.getGamepads():[];var g=gs&&gs[0];if(g){var now=Date.now(),left=(g.buttons[14]&&g.buttons[14].pressed)||(g.axes[0]<-.65),right=(g.buttons[15]&&g.buttons[15].pressed)||(g.axes[0]>.65),up=(g.buttons[12]&&g.buttons[12].pressed)||(g.axes[1]<-.65),down=(g.buttons[13]&&g.buttons[13].pressed)||(g.axes[1]>.65);if(now-lastNav>190){if(left){move('left');lastNav=now;}else if(right){move('right');lastNav=now;}else if(up){move('up');lastNav=now;}else if(down){move('down');lastNav=now;}}var A=g.buttons[0]&&g.buttons[0].pressed;if(A&&!lastA&&document.activeElement)document.activeElement.click();lastA=A;var B=g.buttons[1]&&g.buttons[1].pressed;if(B&&!lastB)history.back();lastB=B;}}catch(e){}requestAnimationFrame(gpLoop);}requestAnimationFrame(gpLoop);" +
                "setTimeout(function(){var g=document.querySelector('.game');if(g)g.focus();},350);" +
                "}catch(e){console.log(e);}})();";

        // In the catalogue, move() steps focus among the visible chips, cards and search box. On
        // cards, left and right shift by one, and up and down shift by a column count estimated as
        // grid width over card width plus the 18 px gap, e.g. 1800 / (342 + 18) = 5. Moving up
        // from the first row focuses the search box. Each animation frame polls the first gamepad:
        // D-pad buttons 12–15, or a stick pushed past 0.65, move at most once per 190 ms. Button 0
        // clicks and button 1 goes back, each only on the press. The first card gets focus after
        // 350 ms.
        view.evaluateJavascript(js, null);
    }
}
